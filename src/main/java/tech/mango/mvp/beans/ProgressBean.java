/*
 * Records as four flags which certification steps are done: files, personal information, contacts
 * and employment. The flags are set once through the constructor and only read afterwards, since
 * there are no setters.
 */
package tech.mango.mvp.beans;

/** Which certification parts the user has completed. */
public class ProgressBean {

    private boolean filePart;
    private boolean personalInfoPart;
    private boolean contactPart;
    private boolean employmentPart;

    public ProgressBean(boolean filePart, boolean personalInfoPart, boolean contactPart, boolean employmentPart) {
        this.filePart = filePart;
        this.personalInfoPart = personalInfoPart;
        this.contactPart = contactPart;
        this.employmentPart = employmentPart;
    }

    public boolean isFilePart() {
        return filePart;
    }

    public boolean isPersonalInfoPart() {
        return personalInfoPart;
    }

    public boolean isContactPart() {
        return contactPart;
    }

    public boolean isEmploymentPart() {
        return employmentPart;
    }
}
