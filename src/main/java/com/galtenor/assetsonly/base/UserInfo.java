/*
 * Plain holder for device and app details, mostly strings starting as null. It has getters for
 * every field, setters for only some, and a toString that prints all fields on one line. Values
 * are stored exactly as passed, with no checks or normalising.
 */
package com.galtenor.assetsonly.base;

public class UserInfo {
    /**
     * -1 marks an API level that has not been set; setApi replaces it with any int, negatives
     * included.
     */
    private int api = -1;
    /**
     * sdkVer and andVer have getters but no setter in this class, so nothing here moves them off
     * null.
     */
    private String sdkVer = null;
    private String andVer = null;
    private String release = null;
    private String uid = null;
    private String andid = null;
    private String abi = null;
    /**
     * ncpuabi has no setter here either, so getNcpuabi returns null unless the field is filled
     * some other way.
     */
    private String ncpuabi = null;
    private String abi2 = null;
    private String abiList = null;
    private String abiList32 = null;
    private String abiList64 = null;
    private String brand = null;
    private String manufacturer = null;
    private String product = null;
    private String model = null;
    private String imei = null;
    /**
     * language, country, sign, emulatorName, screen, memInfo, mac, netType, pkgName and gver also
     * lack setters. Of the fields from here down, only ename can be changed through this class.
     */
    private String language = null;
    private String country = null;
    private String sign = null;
    private String ename = null;
    private String emulatorName = null;
    private String screen = null;
    private String memInfo = null;
    private String mac = null;
    private String netType = null;
    private String pkgName = null;
    private String gver = null;

    /**
     * Returns the stored reference directly, as every getter here does; no defaults are
     * substituted for null.
     */
    public String getSign() {
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public String getAbi() {
        return abi;
    }

    /**
     * Stores the level unchecked; getApi returns -1 until this is called.
     */
    public void setApi(int apiVer) {
        api = apiVer;
    }

    public void setAbi(String abiString) {
        abi = abiString;
    }

    public String getAbi2() {
        return abi2;
    }

    public void setAbi2(String abi) {
        abi2 = abi;
    }

    public String getAbiList() {
        return abiList;
    }

    /**
     * The list is kept as one string, exactly as given; no splitting or parsing happens here.
     */
    public void setAbiList(String abilist) {
        abiList = abilist;
    }

    public String getAbiList32() {
        return abiList32;
    }

    public void setAbiList32(String abiList32) {
        this.abiList32 = abiList32;
    }

    public String getAbiList64() {
        return abiList64;
    }

    public void setAbiList64(String abiList64) {
        this.abiList64 = abiList64;
    }

    public String getAndid() {
        return andid;
    }

    public void setAndid(String andId) {
        andid = andId;
    }

    /**
     * The getter's spelling, getAndver, differs from the field name andVer.
     */
    public String getAndver() {
        return andVer;
    }

    public void setBrand(String sysBrand) {
        brand = sysBrand;
    }

    public int getApi() {
        return api;
    }

    /**
     * Stores the value into ename, which getEname and toString read back.
     */
    public void setEname(String userName) {
        ename = userName;
    }

    public String getBrand() {
        return brand;
    }

    public void setImei(String imeiId) {
        imei = imeiId;
    }

    public String getCountry() {
        return country;
    }

    public void setManufacturer(String sysVendor) {
        manufacturer = sysVendor;
    }

    public String getEmulatorName() {
        return emulatorName;
    }

    public void setModel(String model1) {
        model = model1;
    }

    public String getEname() {
        return ename;
    }

    public void setProduct(String product1) {
        product = product1;
    }

    public String getGver() {
        return gver;
    }

    public void setRelease(String version) {
        release = version;
    }

    public String getImei() {
        return imei;
    }

    public void setUid(String mUid) {
        uid = mUid;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMemInfo() {
        return memInfo;
    }

    public String getModel() {
        return model;
    }

    public String getNcpuabi() {
        return ncpuabi;
    }

    public String getNetType() {
        return netType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getProduct() {
        return product;
    }

    public String getRelease() {
        return release;
    }

    public String getScreen() {
        return screen;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    @Override
    public String toString() {
        // Labels are lowercase forms of the field names, such as "abilist" for abiList. String
        // values sit in single quotes, so an unset one prints as 'null', while api prints bare,
        // for example api=-1. Every field is included, imei and mac among them.
        return "UserInfo{" +
                "api=" + api +
                ", sdkver='" + sdkVer + '\'' +
                ", andver='" + andVer + '\'' +
                ", release='" + release + '\'' +
                ", uid='" + uid + '\'' +
                ", andid='" + andid + '\'' +
                ", abi='" + abi + '\'' +
                ", ncpuabi='" + ncpuabi + '\'' +
                ", abi2='" + abi2 + '\'' +
                ", abilist='" + abiList + '\'' +
                ", abilist32='" + abiList32 + '\'' +
                ", abilist64='" + abiList64 + '\'' +
                ", brand='" + brand + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", product='" + product + '\'' +
                ", model='" + model + '\'' +
                ", imei='" + imei + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", sign='" + sign + '\'' +
                ", ename='" + ename + '\'' +
                ", emulatorname='" + emulatorName + '\'' +
                ", screen='" + screen + '\'' +
                ", meminfo='" + memInfo + '\'' +
                ", mac='" + mac + '\'' +
                ", nettype='" + netType + '\'' +
                ", pkgname='" + pkgName + '\'' +
                ", gver='" + gver + '\'' +
                '}';
    }
}
