package ActiveApplicationsAndProcess;

import java.io.Serializable;

/**
 * An element of ScreenShotXML's lists.
 */
public class ApplicationJSON implements Serializable {

    private static final long serialVersionUID = 1L;
}
