/*
 * A mutable holder for the employment form's values, moved between the form and the server through
 * plain getters and setters with no checks. Province, city and district start as empty strings,
 * while every other field starts null.
 */
package tech.mango.mvp.beans;

/** The user's job, income and employer as stored on the server, with the work card's url. */
public class EmploymentServerBean {

    private String profession;
    /**
     * Salary is kept as text, so nothing here parses it or checks its range.
     */
    private String salary;
    private String companyName;
    private String companyPhone;
    private String companyAddress;
    /** Region parts are "" until picked, never null, as the form shows them joined. */
    private String companyProvince = "";
    private String companyCity = "";
    private String companyDistrict = "";
    /**
     * Written only through setCompanyArea; this class reads it nowhere.
     */
    private String companyArea;
    private String workCardUrl;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyProvince() {
        return companyProvince;
    }

    public void setCompanyProvince(String companyProvince) {
        this.companyProvince = companyProvince;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public void setCompanyCity(String companyCity) {
        this.companyCity = companyCity;
    }

    public String getCompanyDistrict() {
        return companyDistrict;
    }

    public void setCompanyDistrict(String companyDistrict) {
        this.companyDistrict = companyDistrict;
    }

    public void setCompanyArea(String companyArea) {
        this.companyArea = companyArea;
    }

    public String getWorkCardUrl() {
        return workCardUrl;
    }

    public void setWorkCardUrl(String workCardUrl) {
        this.workCardUrl = workCardUrl;
    }
}
