// Stand-in for the data-channel authorisation SDK's parameters: who is authorising.
package cn.fraudmetrix.octopus.aspirit.bean;

public class OctopusParam {

    public String realName;
    public String identityCode;
    public String mobile;
}
