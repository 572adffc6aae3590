/*
 * Bundles one tracked activity record into a Serializable bean: window title, activity value,
 * creator and modifier stamps, IP address, track and company ids, time, and the lists of
 * applications and key-and-mouse data. The first constructor fills the recording variant
 * (recording id, title, video path). The second fills the screenshot variant (screenshot id, path,
 * title, type, content, container, deletion flag, child screenshots, file id), and each leaves the
 * other variant's fields unset. Getters and setters read or write a single field with no checks,
 * and several accessor names differ from the field they reach.
 */
package ScreenShot;

import ActiveApplicationsAndProcess.ApplicationJSON;
import ActiveApplicationsAndProcess.KeyWordAndMouseXML;

import java.io.Serializable;
import java.util.List;

public class ScreenShotXML implements Serializable {
	/**
	 * Java serialization checks this value when a stream is read back; keeping it fixed stops the
	 * runtime from computing one from the class shape, which would shift whenever fields change.
	 */
	private static final long serialVersionUID = 1L;

	public ScreenShotXML() {
	}

	/**
	 * Recording variant: ScreenShotId, ScreenShotPath, ScreenShotTitle, Content, ContainerName,
	 * IsDeleted, screenshottype, ChildScreenShots and FileId stay null. The parameter Acttivity
	 * lands in the field Activity, and IPAddress lands in IpAddress.
	 */
	public ScreenShotXML(String ActiveWindowTitle, int Acttivity, String CreatedBy, String CreatedDate, String Event,
			String IPAddress, String ModifiedBy, String ModifiedDate, String RecordingTitle, String RecordingId,
			String VideoPath, String TrackId, String CompanyID, Long Time, List<ApplicationJSON> Applications,
			List<KeyWordAndMouseXML> KeyAndMouseData, String TrackLinkedID, String IsOffline) {
		this.ActiveWindowTitle = ActiveWindowTitle;
		this.Activity = Acttivity;
		this.CreatedBy = CreatedBy;
		this.CreatedDate = CreatedDate;
		this.Event = Event;
		this.IpAddress = IPAddress;
		this.ModifiedDate = ModifiedDate;
		this.VideoPath = VideoPath;
		this.RecordingTitle = RecordingTitle;
		this.TrackId = TrackId;
		this.CompanyId = CompanyID;
		this.Time = Time;
		this.IsOffline = IsOffline;
		this.TrackLinkedId = TrackLinkedID;
		this.ModifiedBy = ModifiedBy;
		this.RecordingId = RecordingId;
		this.Applications = Applications;
		this.KeyMouseData = KeyAndMouseData;
	}

	/**
	 * Screenshot variant: RecordingId, RecordingTitle and VideoPath stay null. The three lists are
	 * stored as the caller's own references, so later changes the caller makes to those lists show
	 * through this object.
	 */
	public ScreenShotXML(String ActiveWindowTitle, int Acttivity, String CreatedBy, String CreatedDate, String Event,
			String IPAddress, String ModifiedBy, String ModifiedDate, String ScreenshotID, String ScreenShotPath,
			String ScreenshotTitle, String TrackId, String Content, String CompanyID, String ContaineName,
			String IsDeleted, Long Time, String ScreenShotType, List<ApplicationJSON> Applications,
			List<KeyWordAndMouseXML> KeyAndMouseData, String TrackLinkedID, String IsOffline,
			List<QuickScreenshotJSON> ChildScreenShots, String FileId) {
		this.ActiveWindowTitle = ActiveWindowTitle;
		this.Activity = Acttivity;
		this.CreatedBy = CreatedBy;
		this.CreatedDate = CreatedDate;
		this.Event = Event;
		this.IpAddress = IPAddress;
		this.ModifiedDate = ModifiedDate;
		this.ScreenShotPath = ScreenShotPath;
		this.ScreenShotTitle = ScreenshotTitle;
		this.TrackId = TrackId;
		this.Content = Content;
		this.CompanyId = CompanyID;
		this.ContainerName = ContaineName;
		this.IsDeleted = IsDeleted;
		this.Time = Time;
		this.screenshottype = ScreenShotType;
		this.IsOffline = IsOffline;
		this.TrackLinkedId = TrackLinkedID;
		this.ModifiedBy = ModifiedBy;
		this.ScreenShotId = ScreenshotID;
		this.Applications = Applications;
		this.KeyMouseData = KeyAndMouseData;
		this.ChildScreenShots = ChildScreenShots;
		this.FileId = FileId;
	}

	/**
	 * Returns the stored list itself. It is null after the recording or no-argument constructor
	 * unless setChildScreenshots has run since.
	 */
	public List<QuickScreenshotJSON> getChildScreenshots() {
		return ChildScreenShots;
	}

	public void setChildScreenshots(List<QuickScreenshotJSON> childScreenshots) {
		ChildScreenShots = childScreenshots;
	}

	public void setFileId(String fileId) {
		FileId = fileId;
	}

	public String getFileId() {
		return FileId;
	}

	public String getActiveWindowTitle() {
		return ActiveWindowTitle;
	}

	public void setActiveWindowTitle(String ActiveWindowTitle) {
		this.ActiveWindowTitle = ActiveWindowTitle;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		this.CreatedBy = createdBy;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		this.CreatedDate = createdDate;
	}

	public String getEvent() {
		return Event;
	}

	public void setEvent(String event) {
		this.Event = event;
	}

	/**
	 * Reads the field IpAddress; the IPAddress spelling of this accessor pair matches the
	 * constructor parameter, not the field.
	 */
	public String getIPAddress() {
		return IpAddress;
	}

	public void setIPAddress(String iPAddress) {
		this.IpAddress = iPAddress;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.ModifiedDate = modifiedDate;
	}

	public String getScreenshotTitle() {
		return ScreenShotTitle;
	}

	public void setScreenshotTitle(String screenshotTitle) {
		this.ScreenShotTitle = screenshotTitle;
	}

	public String getTrackId() {
		return TrackId;
	}

	public void setTrackId(String trackId) {
		this.TrackId = trackId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		this.CompanyId = companyId;
	}

	/**
	 * The accessor pair spelled ContaineName reaches the field ContainerName.
	 */
	public String getContaineName() {
		return ContainerName;
	}

	public void setContaineName(String containerName) {
		this.ContainerName = containerName;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(String isDeleted) {
		this.IsDeleted = isDeleted;
	}

	/**
	 * Time is a boxed Long, so it is null after the no-argument or a constructor given null, and
	 * unboxing it into a long would then throw NullPointerException.
	 */
	public Long getTime() {
		return Time;
	}

	public void setTime(Long time) {
		this.Time = time;
	}

	/**
	 * Backs onto the lower-case field screenshottype, which only the screenshot constructor and
	 * setScreenshotType assign.
	 */
	public String getScreenshotType() {
		return screenshottype;
	}

	public void setScreenshotType(String ScreenshotType) {
		this.screenshottype = ScreenshotType;
	}

	public String getIsOffline() {
		return IsOffline;
	}

	public void setIsOffline(String isOffline) {
		this.IsOffline = isOffline;
	}

	public String getTrackLinkedID() {
		return TrackLinkedId;
	}

	public void setTrackLinkedID(String TrackLinkedID) {
		this.TrackLinkedId = TrackLinkedID;
	}

	/**
	 * Writes the int field Activity. With no value given it reads 0, since a primitive field
	 * defaults to zero rather than null.
	 */
	public void setActtivity(int acttivity) {
		this.Activity = acttivity;
	}

	public String getModifiedBy() {
		return ModifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.ModifiedBy = modifiedBy;
	}

	public String getScreenshotID() {
		return ScreenShotId;
	}

	public void setScreenshotID(String screenshotID) {
		this.ScreenShotId = screenshotID;
	}

	public int getActtivity() {
		return Activity;
	}

	public List<ApplicationJSON> getApplications() {
		return Applications;
	}

	/**
	 * Stores the given list reference as is; passing null clears it.
	 */
	public void setApplications(List<ApplicationJSON> applications) {
		this.Applications = applications;
	}

	public List<KeyWordAndMouseXML> getKeyAndMouseData() {
		return KeyMouseData;
	}

	public void setKeyAndMouseData(List<KeyWordAndMouseXML> KeyAndMouseData) {
		this.KeyMouseData = KeyAndMouseData;
	}

	public String getRecordingId() {
		return RecordingId;
	}

	public void setRecordingId(String recordingId) {
		this.RecordingId = recordingId;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		this.VideoPath = videoPath;
	}

	public String getRecordingTitle() {
		return RecordingTitle;
	}

	public void setRecordingTitle(String RecordingTitle) {
		this.RecordingTitle = RecordingTitle;
	}

	/**
	 * Default Java serialization writes these by field name, so renaming a field changes the
	 * serialized form even when its getter and setter keep their names.
	 */
	private String ScreenShotTitle, Content, screenshottype, TrackLinkedId, ScreenShotId, IpAddress, ScreenShotPath,
			TrackId, CompanyId, ContainerName, IsDeleted, IsOffline;

	private String Event;

	private String CreatedBy;

	private String CreatedDate;

	private String ModifiedBy;

	private String ModifiedDate;

	private String ActiveWindowTitle;

	private String RecordingId, RecordingTitle, VideoPath;

	private Long Time;
	/**
	 * The only primitive instance field, so it can never hold null, unlike Time.
	 */
	private int Activity;
	private List<ApplicationJSON> Applications;
	private List<KeyWordAndMouseXML> KeyMouseData;
	private List<QuickScreenshotJSON> ChildScreenShots;
	private String FileId;
}
