/*
 * Plain holder for one device entry in which every attribute is a String, filled by DatabaseHelper
 * from a table row and read by the adapter for display and for the detail Intent extras. Nothing
 * here checks or converts values, so a field left unset stays null and is written to the database
 * as NULL.
 */
package com.prilavan.know.mobileprices.beanclasses;

public class MobilePriceData {

        /**
         * Holds the SQLite Id as text. It is set when a row is read back, or by the sync for the row
         * that an entry updates; otherwise a new object has null here until it is stored and reloaded.
         */
        String dataBaseId;
        /**
         * Stored in the RowId column and sent to the detail screen as the rows extra; it is
         * separate from dataBaseId, which is the table's own key.
         */
        String rowId;
        /**
         * DatabaseHelper.getAllMobilePriceData compares this case-insensitively with the requested
         * range when filtering entries.
         */
        String priceRange;
        String companyName;
        String model;
        /**
         * Shown as given in the adapter's price view; being text, it is never parsed as a number
         * in the shown code.
         */
        String price;
        String batteryDetails;
        String processorDetails;
        String displayDetails;
        String cameraDetails;
        String osDetails;
        String noOfSims;
        String simSlotDetails;
        String memoryDetails;
        /**
         * Holds the picture as Base64 text, which the adapter decodes into a bitmap on every bind.
         */
        String imageLinks;
        String flipCartLinks;
        String amazonLinks;
        /**
         * Matches the _91Mobiles column; the leading underscore is needed because a Java
         * identifier cannot start with a digit.
         */
        String _91Mobiles;

    public String getDataBaseId() {
        return dataBaseId;
    }

    public void setDataBaseId(String dataBaseId) {
        this.dataBaseId = dataBaseId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBatteryDetails() {
        return batteryDetails;
    }

    public void setBatteryDetails(String batteryDetails) {
        this.batteryDetails = batteryDetails;
    }

    public String getProcessorDetails() {
        return processorDetails;
    }

    public void setProcessorDetails(String processorDetails) {
        this.processorDetails = processorDetails;
    }

    public String getDisplayDetails() {
        return displayDetails;
    }

    public void setDisplayDetails(String displayDetails) {
        this.displayDetails = displayDetails;
    }

    public String getCameraDetails() {
        return cameraDetails;
    }

    public void setCameraDetails(String cameraDetails) {
        this.cameraDetails = cameraDetails;
    }

    public String getOsDetails() {
        return osDetails;
    }

    public void setOsDetails(String osDetails) {
        this.osDetails = osDetails;
    }

    public String getNoOfSims() {
        return noOfSims;
    }

    public void setNoOfSims(String noOfSims) {
        this.noOfSims = noOfSims;
    }

    public String getSimSlotDetails() {
        return simSlotDetails;
    }

    public void setSimSlotDetails(String simSlotDetails) {
        this.simSlotDetails = simSlotDetails;
    }

    public String getMemoryDetails() {
        return memoryDetails;
    }

    public void setMemoryDetails(String memoryDetails) {
        this.memoryDetails = memoryDetails;
    }

    public String getImageLinks() {
        return imageLinks;
    }

    public void setImageLinks(String imageLinks) {
        this.imageLinks = imageLinks;
    }

    public String getFlipCartLinks() {
        return flipCartLinks;
    }

    public void setFlipCartLinks(String flipCartLinks) {
        this.flipCartLinks = flipCartLinks;
    }

    public String getAmazonLinks() {
        return amazonLinks;
    }

    public void setAmazonLinks(String amazonLinks) {
        this.amazonLinks = amazonLinks;
    }

    public String get_91Mobiles() {
        return _91Mobiles;
    }

    public void set_91Mobiles(String _91Mobiles) {
        this._91Mobiles = _91Mobiles;
    }
}
