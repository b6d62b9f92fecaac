package com.renrano.saiapplication.Model;

public class PostOffice {

    private String Name = "";
    private String Description = "";
    private String BranchType = "";
    private String DeliveryStatus = "";
    private String Circle = "";
    private String District = "";
    private String Division = "";
    private String Region = "";
    private String Block = "";
    private String State = "";
    private String Country = "";
    private String Pincode = "";


    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.Name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.Description = description;
    }

    /**
     * @return the branchType
     */
    public String getBranchType() {
        return BranchType;
    }

    /**
     * @param branchType the branchType to set
     */
    public void setBranchType(String branchType) {
        this.BranchType = branchType;
    }

    /**
     * @return the deliveryStatus
     */
    public String getDeliveryStatus() {
        return DeliveryStatus;
    }

    /**
     * @param deliveryStatus the deliveryStatus to set
     */
    public void setDeliveryStatus(String deliveryStatus) {
        this.DeliveryStatus = deliveryStatus;
    }

    /**
     * @return the circle
     */
    public String getCircle() {
        return Circle;
    }

    /**
     * @param circle the circle to set
     */
    public void setCircle(String circle) {
        this.Circle = circle;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        return District;
    }

    /**
     * @param district the district to set
     */
    public void setDistrict(String district) {
        this.District = district;
    }

    /**
     * @return the division
     */
    public String getDivision() {
        return Division;
    }

    /**
     * @param division the division to set
     */
    public void setDivision(String division) {
        this.Division = division;
    }

    /**
     * @return the region
     */
    public String getRegion() {
        return Region;
    }

    /**
     * @param region the region to set
     */
    public void setRegion(String region) {
        this.Region = region;
    }

    /**
     * @return the block
     */
    public String getBlock() {
        return Block;
    }

    /**
     * @param block the block to set
     */
    public void setBlock(String block) {
        this.Block = block;
    }

    /**
     * @return the state
     */
    public String getState() {
        return State;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.State = state;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return Country;
    }

    /**
     * @param country the country to set
     */
    public void setCountry(String country) {
        this.Country = country;
    }

    /**
     * @return the pincode
     */
    public String getPincode() {
        return Pincode;
    }

    /**
     * @param pincode the pincode to set
     */
    public void setPincode(String pincode) {
        this.Pincode = pincode;
    }

    @Override
    public String toString() {
        return getName();
    }
}
