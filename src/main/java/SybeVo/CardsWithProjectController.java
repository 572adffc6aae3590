/*
 * Drives a card's options menu: the dots icon opens the options box and shows a close icon, while
 * the close icon or the pointer leaving the box restores the closed state. The three handlers keep
 * one rule: the options box and close icon are visible together, and the dots icon is visible
 * exactly when they are hidden. On load, initialize fills five labels with localized text looked
 * up by keys equal to their field names.
 */
package SybeVo;

import Utility.UtilityClass;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.VBox;

public class CardsWithProjectController implements Initializable {

	@FXML
	ImageView crossButton;

	@FXML
	ImageView dotsMenu;

	@FXML
	VBox optionsVBox;

	@FXML
	Label rateLabel;

	@FXML
	Label isThisTaskBillableLabel;
	
	@FXML
	Label statusLabel;
	
	@FXML
	Label decriptionLabel;
	
	@FXML
	Label deleteLabel;

	public void dotsMenuClicked() {
		System.err.println("-----dotsMenuClicked-----");
		optionsVBox.setVisible(true);
		crossButton.setVisible(true);
		dotsMenu.setVisible(false);
	}

	public void crossButtonClicked() {
		System.err.println("-----crossButtonClicked-----");
		dotsMenu.setVisible(true);
		crossButton.setVisible(false);
		optionsVBox.setVisible(false);

	}

	public void VBoxMouseExited() {
		System.err.println("--VBoxMouseExited card Mouse exited--");
		optionsVBox.setVisible(false);
		crossButton.setVisible(false);
		dotsMenu.setVisible(true);
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		rateLabel.setText(UtilityClass.getLocalizationFilter("rateLabel"));
		statusLabel.setText(UtilityClass.getLocalizationFilter("statusLabel"));
		isThisTaskBillableLabel.setText(UtilityClass.getLocalizationFilter("isThisTaskBillableLabel"));
		decriptionLabel.setText(UtilityClass.getLocalizationFilter("decriptionLabel"));
		deleteLabel.setText(UtilityClass.getLocalizationFilter("deleteLabel"));

	}
}
