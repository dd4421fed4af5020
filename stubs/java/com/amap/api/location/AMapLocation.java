// Stand-in for AMap's AMapLocation (location SDK): an android.location.Location with error code and address fields.
package com.amap.api.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class AMapLocation extends Location implements Parcelable, Cloneable {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_INIT = 9;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_SIMULATION_LOCATION = 15;

    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_WIFI = 5;

    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_UNKNOWN = -1;

    public static final int TRUSTED_LEVEL_HIGH = 1;
    public static final int TRUSTED_LEVEL_NORMAL = 2;

    public static final String COORD_TYPE_WGS84 = "WGS84";

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType;
    private int gpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    private int trustedLevel = TRUSTED_LEVEL_HIGH;
    private int satellites;
    private int conScenario;
    private String coordType = COORD_TYPE_WGS84;
    private String province = "", city = "", district = "", cityCode = "", adCode = "", address = "";
    private String country = "", road = "", street = "", streetNum = "", poiName = "", aoiName = "";
    private String buildingId = "", floor = "", description = "";
    /**
     * Copied only by the Location constructor. There is no isOffset or setOffset, which AMap's
     * class has.
     */
    private boolean offset = true;
    private AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
        if (location instanceof AMapLocation) copyFields((AMapLocation) location);
    }

    private void copyFields(AMapLocation o) {
        errorCode = o.errorCode;
        errorInfo = o.errorInfo;
        locationDetail = o.locationDetail;
        locationType = o.locationType;
        gpsAccuracyStatus = o.gpsAccuracyStatus;
        trustedLevel = o.trustedLevel;
        satellites = o.satellites;
        conScenario = o.conScenario;
        coordType = o.coordType;
        province = o.province;
        city = o.city;
        district = o.district;
        cityCode = o.cityCode;
        adCode = o.adCode;
        address = o.address;
        country = o.country;
        road = o.road;
        street = o.street;
        streetNum = o.streetNum;
        poiName = o.poiName;
        aoiName = o.aoiName;
        buildingId = o.buildingId;
        floor = o.floor;
        description = o.description;
        offset = o.offset;
        qualityReport = o.qualityReport == null ? null : o.qualityReport.clone();
    }

    @Override
    public AMapLocation clone() {
        return new AMapLocation(this);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public void setGpsAccuracyStatus(int status) {
        this.gpsAccuracyStatus = status;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public void setTrustedLevel(int level) {
        this.trustedLevel = level;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public int getConScenario() {
        return conScenario;
    }

    public void setConScenario(int conScenario) {
        this.conScenario = conScenario;
    }

    public String getCoordType() {
        return coordType;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }

    public void setLocationQualityReport(AMapLocationQualityReport report) {
        this.qualityReport = report;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Unlike AMap's class, there is no getRoad, so a road set here is read back only through
     * copies and parcels.
     */
    public void setRoad(String road) {
        this.road = road;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Unlike AMap's class, there is no setStreetNum, so the street number stays empty unless it is
     * copied or read from a parcel.
     */
    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province + "#city=" + city
                + "#district=" + district + "#cityCode=" + cityCode + "#adCode=" + adCode + "#address=" + address
                + "#street=" + street + "#poiName=" + poiName + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo
                + "#locationType=" + locationType + "#provider=" + getProvider();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeString(locationDetail);
        dest.writeInt(locationType);
        dest.writeInt(gpsAccuracyStatus);
        dest.writeInt(trustedLevel);
        dest.writeInt(satellites);
        dest.writeInt(conScenario);
        dest.writeString(coordType);
        dest.writeStringArray(new String[]{province, city, district, cityCode, adCode, address, country, road, street,
                streetNum, poiName, aoiName, buildingId, floor, description});
    }

    public static final Creator<AMapLocation> CREATOR = new Creator<AMapLocation>() {
        @Override
        public AMapLocation createFromParcel(Parcel in) {
            AMapLocation l = new AMapLocation(Location.CREATOR.createFromParcel(in));
            l.errorCode = in.readInt();
            l.errorInfo = in.readString();
            l.locationDetail = in.readString();
            l.locationType = in.readInt();
            l.gpsAccuracyStatus = in.readInt();
            l.trustedLevel = in.readInt();
            l.satellites = in.readInt();
            l.conScenario = in.readInt();
            l.coordType = in.readString();
            String[] s = in.createStringArray();
            l.province = s[0];
            l.city = s[1];
            l.district = s[2];
            l.cityCode = s[3];
            l.adCode = s[4];
            l.address = s[5];
            l.country = s[6];
            l.road = s[7];
            l.street = s[8];
            l.streetNum = s[9];
            l.poiName = s[10];
            l.aoiName = s[11];
            l.buildingId = s[12];
            l.floor = s[13];
            l.description = s[14];
            return l;
        }

        @Override
        public AMapLocation[] newArray(int size) {
            return new AMapLocation[size];
        }
    };
}
