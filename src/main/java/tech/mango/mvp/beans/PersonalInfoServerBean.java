/*
 * Mirrors the server's record of the user's personal details as a mutable bean with a getter and
 * setter per field. The four region fields have setters only; they are read back together through
 * getRegion, which builds one space-separated location string, while the street address and
 * residence duration stay separate fields. All values are strings, including counts such as the
 * number of children.
 */
package tech.mango.mvp.beans;

/** The personal details stored on the server: identity, family, education and residence. */
public class PersonalInfoServerBean {

    /**
     * The full name is kept as given and is not rebuilt from the first, middle and last name
     * fields, unlike PersonalInfo, which derives its name.
     */
    private String fullName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String credentialType;
    private String credentialNo;
    private String gender;
    private String birthday;
    private String lastEducation;
    private String maritalStatus;
    private String childrenNumber;
    /**
     * Province down to area run from the widest level to the narrowest, and getRegion joins them
     * in this order.
     */
    private String province;
    private String city;
    private String district;
    private String area;
    private String address;
    private String residenceDuration;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLastEducation() {
        return lastEducation;
    }

    public void setLastEducation(String lastEducation) {
        this.lastEducation = lastEducation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getChildrenNumber() {
        return childrenNumber;
    }

    public void setChildrenNumber(String childrenNumber) {
        this.childrenNumber = childrenNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getResidenceDuration() {
        return residenceDuration;
    }

    public void setResidenceDuration(String residenceDuration) {
        this.residenceDuration = residenceDuration;
    }

    /** Province, city, district and area joined by spaces, skipping empty ones. */
    public String getRegion() {
        // Starts empty so that the first non-empty part is appended without a leading space.
        StringBuilder region = new StringBuilder();
        // The fixed array sets the output order regardless of which levels are filled; null and
        // empty parts are skipped alike.
        for (String part : new String[]{province, city, district, area}) {
            if (part != null && !part.isEmpty()) {
                // A separator goes in only once the builder already holds text, e.g. province P,
                // city null, district "", area A gives "P A"; all four empty gives an empty
                // string, never null.
                region.append(region.length() == 0 ? "" : " ").append(part);
            }
        }
        return region.toString();
    }
}
