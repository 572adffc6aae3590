/*
 * Carries one screenshot's creation date, image path, title and thumbnail path as plain strings.
 * It is filled either by the four-argument constructor or by the no-argument constructor followed
 * by setters. ScreenShotXML keeps a list of these as its child screenshots.
 */
package ScreenShot;

import java.io.Serializable;

public class QuickScreenshotJSON implements Serializable {
	/**
	 * Java serialization checks this value when reading an object back; keeping it fixed stops the
	 * runtime from deriving a value from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String CreatedDate;
	private String ScreenShotPath;
	private String ScreenShotTitle;
	private String ScreenShotThumbPath;

	public QuickScreenshotJSON() {
	}

	public QuickScreenshotJSON(String CreatedDate, String ScreenShotPath, String ScreenShotTitle,
			String ScreenShotThumbPath) {
		this.CreatedDate = CreatedDate;
		this.ScreenShotPath = ScreenShotPath;
		this.ScreenShotTitle = ScreenShotTitle;
		this.ScreenShotThumbPath = ScreenShotThumbPath;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	/**
	 * The accessor pair named PathofScreenshot reads and writes the field ScreenShotPath; no other
	 * member names it.
	 */
	public String getPathofScreenshot() {
		return ScreenShotPath;
	}

	public void setPathofScreenshot(String pathofScreenshot) {
		ScreenShotPath = pathofScreenshot;
	}

	public String getScreenShotTitle() {
		return ScreenShotTitle;
	}

	public void setScreenShotTitle(String screenShotTitle) {
		ScreenShotTitle = screenShotTitle;
	}

	public String getScreenShotThumbPath() {
		return ScreenShotThumbPath;
	}

	public void setScreenShotThumbPath(String ScreenShotThumbPath) {
		this.ScreenShotThumbPath = ScreenShotThumbPath;
	}

}
