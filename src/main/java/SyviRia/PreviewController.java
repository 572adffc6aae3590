/*
 * Controller for a preview view holding an injected image view, count label and delete image;
 * initialize leaves them as FXMLLoader set them.
 */
package SyviRia;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

public class PreviewController implements Initializable {

    @FXML
    ImageView imageview;

    @FXML
    Label countLabel;

    @FXML
    ImageView deleteImage;
    
    
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
   
}
