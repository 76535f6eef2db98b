/*
 * Keeps the identity fields the user typed and derives the display name once, in the constructor;
 * with no setters, the parts and the joined name cannot drift apart later.
 */
package tech.mango.mvp.beans;

/** Identity details that the user typed, kept on the device: the full name, mobile and identity fields. */
public class PersonalInfo {

    private String name;
    private String mobile;
    private String credentialNo;
    private String gender;
    private String firstName;
    private String middleName;
    private String lastName;
    private String credentialType;
    private String birthday;

    /** The name is first, middle (when not empty) and last name joined by single spaces. */
    public PersonalInfo(String credentialNo, String gender, String firstName, String middleName,
                        String lastName, String credentialType, String birthday) {
        this.credentialNo = credentialNo;
        this.gender = gender;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.credentialType = credentialType;
        this.birthday = birthday;
        // A null or empty middle name is left out so no double space appears, e.g. Ana, "", Cruz
        // gives "Ana Cruz" while Ana, Maria, Cruz gives "Ana Maria Cruz".
        this.name = middleName == null || middleName.isEmpty()
                ? firstName + " " + lastName : firstName + " " + middleName + " " + lastName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
