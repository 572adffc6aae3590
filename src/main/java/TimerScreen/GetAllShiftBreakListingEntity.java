/*
 * A plain holder of eighteen string fields describing one break of a shift, with no logic or
 * checks of its own. Every field has a setter, but only breakDetail, breakDuration, breakId and
 * isPaid can be read back, so the other values are write-only through this class. Numbers, flags
 * and times are all kept as text, and readers must parse them themselves.
 */
package TimerScreen;

/**
 * One break of the company's shift, as GetAllShiftBreakListing lists it.
 */
public class GetAllShiftBreakListingEntity {

    /**
     * Returned unchanged by getBreakDetail; like every field it is null until set.
     */
    private String breakDetail;
    private String breakDuration;
    /**
     * breakId is text, so comparing ids needs equals and not ==.
     */
    private String breakId;
    private String companyId;
    private String createdBy;
    private String endTime;
    /**
     * Both flags are strings, not booleans; isPaid can be read back through getIsPaid, isBillable
     * only set.
     */
    private String isBillable;
    private String isPaid;
    private String modifiedBy;
    /**
     * Kept as text exactly as it was set; there is no getter for it.
     */
    private String numberoftimes;
    private String shiftEndTime;
    private String shiftHours;
    private String shiftId;
    private String shiftName;
    private String shiftStartTime;
    private String startTime;
    /**
     * Settable only; no getter exists for the status.
     */
    private String status_id;
    private String totalRecord;

    public String getBreakDetail() {
        return breakDetail;
    }

    /**
     * Stores whatever it is given, null included; none of the setters validates its input.
     */
    public void setBreakDetail(String breakDetail) {
        this.breakDetail = breakDetail;
    }

    public String getBreakDuration() {
        return breakDuration;
    }

    public void setBreakDuration(String breakDuration) {
        this.breakDuration = breakDuration;
    }

    public String getBreakId() {
        return breakId;
    }

    public void setBreakId(String breakId) {
        this.breakId = breakId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsBillable(String isBillable) {
        this.isBillable = isBillable;
    }

    public String getIsPaid() {
        // Returns the text as it was set, not a parsed boolean.
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setNumberoftimes(String numberoftimes) {
        this.numberoftimes = numberoftimes;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public void setShiftHours(String shiftHours) {
        this.shiftHours = shiftHours;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }
}
