/*
 * Holds a paged list of road entries and their sections as plain serializable objects. The
 * top-level model carries one DataBean. The DataBean carries paging counters and a list of
 * ListBean entries, and each ListBean carries a list of ChildSectionBean entries. No method
 * computes, validates or converts anything: every setter stores its argument and every getter
 * returns the stored value. Data therefore enters only through setters or through reflection on
 * the private fields, and leaves through getters. All nested classes are static, so each can be
 * built on its own and then attached, and the tree is shared by reference at every level rather
 * than copied.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits whatever BaseModel declares and adds only the data field. Java serialization of this
 * object also writes data and everything reachable from it. Each nested class therefore implements
 * Serializable itself, because the language requires it of every object reached through a
 * non-transient field.
 */
public class MyRoadInfoModel extends BaseModel implements Serializable{

    /**
     * Null until setData is called. A caller reading getData().getList() must check both levels
     * for null, because neither field is given a default.
     */
    private DataBean data;


    /**
     * Returns the stored DataBean instance itself, so changes made through it are seen by every
     * other holder of this model.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null and replaces any earlier value outright; nothing is merged from the previous
     * DataBean.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created as new MyRoadInfoModel.DataBean(), filled, and
     * then passed to setData. No class here declares a serialVersionUID, so the JVM derives one
     * from each class's structure. Adding or removing a field or a non-private method changes that
     * value, and instances serialized before the change then fail to deserialize with
     * InvalidClassException.
     */
    public static class DataBean implements Serializable {
        /**
         * The four paging counters are independent ints, and nothing here derives one from
         * another. For example, with total 45 and pageSize 10, totalPage keeps whatever value was
         * set, and reads 0 if setTotalPage was never called, since int fields default to 0.
         */
        private int pageNo;
        private int pageSize;
        private int total;
        private int totalPage;
        /**
         * Null until set. An empty list and a missing list are different states here, and getList
         * returns whichever one was stored.
         */
        private List<ListBean> list;

        /**
         * Returns the page number exactly as set. This class fixes no starting index, so callers
         * must use the same convention as the code that filled it.
         */
        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns 0 both when the total was set to 0 and when it was never set, because a
         * primitive cannot hold null.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Returns the live list, not a copy, so adding or removing ListBean entries through the
         * result changes this DataBean's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's list reference, so later edits the caller makes to that list show up
         * here. Serializing this DataBean succeeds only if the list's runtime class and each
         * element are serializable; ArrayList is, and ListBean declares the interface.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of the page's list. Many fields are typed Object, so they accept any value,
         * including null, and give callers no compile-time type. Reading one needs an instanceof
         * check or a cast that matches whatever was stored.
         */
        public static class ListBean implements Serializable {

            /**
             * id, sectionCount, distance, fiCount, sCount and cCount are ints and default to 0;
             * every Object and String field defaults to null.
             */
            private int id;
            private String code;
            private String name;
            /**
             * Typed Object at this level but String in ChildSectionBean. Copying a value from here
             * into a child's setManagement needs a cast or a conversion, since that setter takes a
             * String.
             */
            private Object management;
            private String rdPathDeptCode;
            private String rdPathDeptName;
            /**
             * sectionCount is a stored number only and is not derived from childSection. With
             * three children in the list it can still read 0, or any other value that was set
             * separately.
             */
            private int sectionCount;
            private int distance;
            private int fiCount;
            /**
             * createTime and updateTime are plain Object references. No parsing or formatting
             * happens here, so their form is whatever the setter received.
             */
            private Object createTime;
            private Object updateTime;
            /**
             * areaid, townName and qrcodeId are Object-typed. townName is a String in
             * ChildSectionBean, so the two levels cannot exchange that value without a cast.
             */
            private Object areaid;
            private Object townName;
            private Object qrcodeId;
            /**
             * Accessed through getSCount and getCCount. Under the JavaBeans decapitalization rule,
             * a name whose first two letters are capitals keeps them, so introspection reports the
             * properties as SCount and CCount rather than the field names sCount and cCount. Tools
             * that bind by property name and tools that bind by field name therefore see different
             * keys.
             */
            private int sCount;
            private int cCount;
            /**
             * Primitive boolean that defaults to false and is read through isReachInspect,
             * following the bean convention for boolean getters. An unset value and an explicit
             * false cannot be told apart.
             */
            private boolean reachInspect;
            /**
             * Null until set. Each element is a ChildSectionBean, and the list is shared by
             * reference with whoever passed it in.
             */
            private List<ChildSectionBean> childSection;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The caller must cast the returned Object. A wrong cast fails with ClassCastException
             * at the call site, not inside this class.
             */
            public Object getManagement() {
                return management;
            }

            /**
             * Accepts any object, including null. If the value is not Serializable, a later
             * serialization of the enclosing model throws NotSerializableException.
             */
            public void setManagement(Object management) {
                this.management = management;
            }

            public String getRdPathDeptCode() {
                return rdPathDeptCode;
            }

            public void setRdPathDeptCode(String rdPathDeptCode) {
                this.rdPathDeptCode = rdPathDeptCode;
            }

            public String getRdPathDeptName() {
                return rdPathDeptName;
            }

            public void setRdPathDeptName(String rdPathDeptName) {
                this.rdPathDeptName = rdPathDeptName;
            }

            public int getSectionCount() {
                return sectionCount;
            }

            public void setSectionCount(int sectionCount) {
                this.sectionCount = sectionCount;
            }

            /**
             * Returns an int, so the value can hold no fraction; any rounding happened before
             * setDistance was called.
             */
            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public int getFiCount() {
                return fiCount;
            }

            public void setFiCount(int fiCount) {
                this.fiCount = fiCount;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public Object getAreaid() {
                return areaid;
            }

            public void setAreaid(Object areaid) {
                this.areaid = areaid;
            }

            public Object getTownName() {
                return townName;
            }

            public void setTownName(Object townName) {
                this.townName = townName;
            }

            public Object getQrcodeId() {
                return qrcodeId;
            }

            public void setQrcodeId(Object qrcodeId) {
                this.qrcodeId = qrcodeId;
            }

            public int getSCount() {
                return sCount;
            }

            public void setSCount(int sCount) {
                this.sCount = sCount;
            }

            public int getCCount() {
                return cCount;
            }

            public void setCCount(int cCount) {
                this.cCount = cCount;
            }

            public boolean isReachInspect() {
                return reachInspect;
            }

            public void setReachInspect(boolean reachInspect) {
                this.reachInspect = reachInspect;
            }

            /**
             * Returns the live list. Iterating it while other code adds or removes elements can
             * throw ConcurrentModificationException with fail-fast implementations such as
             * ArrayList.
             */
            public List<ChildSectionBean> getChildSection() {
                return childSection;
            }

            /**
             * Replaces the whole list. There is no method to add a single child, so callers add
             * through getChildSection() after a non-null list has been set.
             */
            public void setChildSection(List<ChildSectionBean> childSection) {
                this.childSection = childSection;
            }

            /**
             * One section under a road entry. Many fields share name prefixes such as provUcode,
             * repeat, old and uncor, but every accessor pair is independent, and setting one never
             * touches another.
             */
            public static class ChildSectionBean implements Serializable {

                /**
                 * id, unfinished, distance, rdMaintId, speed, times and collected are ints and
                 * default to 0; every String and Object field defaults to null.
                 */
                private int id;
                private String code;
                private String displayName;
                private Object pass;
                /**
                 * startPile, endPile, startPosition and endPosition are Strings stored verbatim.
                 * Nothing here compares them or checks their order, so a start and end given in
                 * either order are kept as received.
                 */
                private String startPile;
                private String endPile;
                private String startPosition;
                private String endPosition;
                private String townCode;
                private String townName;
                private Object adminUserId;
                private String techGrade;
                private String laneType;
                private String surfaceType;
                /**
                 * bedWidth, surfaceWidth and thickness are Strings, not numbers, so arithmetic on
                 * them requires parsing, for example with Double.parseDouble. That call throws
                 * NumberFormatException for non-numeric text and NullPointerException for null.
                 */
                private String bedWidth;
                private String surfaceWidth;
                private String thickness;
                private String maintenance;
                /**
                 * String here but Object in ListBean, so a value copied from the parent level
                 * needs a cast or conversion before setManagement accepts it.
                 */
                private String management;
                /**
                 * Holds any int, including negatives; nothing restricts it to a range.
                 */
                private int unfinished;
                private int distance;
                private String rdPathCode;
                private String rdPathName;
                /**
                 * provUcode1 through provUcode10 are ten separate Object fields, with proUcode
                 * declared among them. There is no array or index-based getter, so code that walks
                 * them in order must call each accessor by name.
                 */
                private Object provUcode1;
                private Object proUcode;
                private Object provUcode2;
                private Object provUcode3;
                private Object provUcode4;
                private Object provUcode5;
                private Object provUcode6;
                private Object provUcode7;
                private Object provUcode8;
                private Object provUcode9;
                private Object provUcode10;
                /**
                 * rdMaintId is an int while rdMaintName is an Object, so when both are absent the
                 * id reads 0 but the name reads null.
                 */
                private int rdMaintId;
                private Object rdMaintName;
                /**
                 * No range check applies, so 0 and negative values are stored as given.
                 */
                private int speed;
                private Object ipeae;
                private Object civiDistance;
                private Object isTraffic;
                private Object trafficDate;
                private Object proPcode;
                private Object proPname;
                private Object uncorPcode;
                private Object uncorSpile;
                private Object uncorEpile;
                private Object deptCode;
                private Object deptName;
                private Object edited;
                /**
                 * Like collected further down, an int that defaults to 0 and has no bounds.
                 */
                private int times;
                private Object auditState;
                private Object villUserId;
                private Object villUserName;
                private Object townUserId;
                private Object townUserName;
                private Object createTime;
                private Object updateTime;
                private int collected;
                private Object samplingCode;
                private Object areaName;
                private Object areaid;
                private Object isSpecMaint;
                private Object isHighSpeed;
                private Object isStartDemar;
                private Object startDemarType;
                /**
                 * startLat, startLng, endLat and endLng are Object-typed. Both a Number and a
                 * String fit, so a caller must check the runtime type before using them as
                 * coordinates.
                 */
                private Object startLat;
                private Object startLng;
                private Object isEndDemar;
                private Object endLat;
                private Object endLng;
                private Object endDemarType;
                /**
                 * startAxis, endAxis and mapAxis are Strings held verbatim; this class does not
                 * parse or check their content.
                 */
                private String startAxis;
                private String endAxis;
                private String mapAxis;
                private Object isBroSec;
                private Object broChainType;
                private Object isCgSec;
                private Object repeatSecDept;
                private Object repeatPathCode;
                private Object repeatStartPile;
                private Object repeatEndPile;
                private Object isAroundRd;
                private Object newlyBuilt;
                private Object oldEndPile;
                private Object oldPathCode;
                private Object oldPathName;
                private Object oldStartPile;
                private Object isBuildPla;
                private Object acceptDate;
                private Object begunDate;
                private Object completDate;
                private Object reserveDistance;
                private Object changeCause;
                private Object isPartPro;
                private Object feeNature;
                /**
                 * Has no format or length check; any text, including an empty string, is stored as
                 * given.
                 */
                private String mobile;
                private Object aadt;
                private Object culDistance;
                private Object greeningDistance;
                private Object gbmDistance;
                private Object maintDistance;
                private Object canGreenDistance;
                private Object isThroughCity;
                private Object rebuild;
                private Object isReport;
                private Object reportRemark;
                private Object isAvoidTown;
                private Object maintTypeMoney;
                private Object maintTypeTime;
                private Object culCount;
                private Object landform;
                private Object dhtv;
                private Object recentRepairs;

                public int getId() {
                    return id;
                }

                /**
                 * Overwrites the id without checking sibling sections, so two children in one list
                 * may carry the same id.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                /**
                 * Returns an Object. Compare it with equals or Objects.equals, since == compares
                 * references, and two equal boxed values from different sources need not be the
                 * same instance.
                 */
                public Object getPass() {
                    return pass;
                }

                public void setPass(Object pass) {
                    this.pass = pass;
                }

                public String getStartPile() {
                    return startPile;
                }

                public void setStartPile(String startPile) {
                    this.startPile = startPile;
                }

                public String getEndPile() {
                    return endPile;
                }

                public void setEndPile(String endPile) {
                    this.endPile = endPile;
                }

                public String getStartPosition() {
                    return startPosition;
                }

                public void setStartPosition(String startPosition) {
                    this.startPosition = startPosition;
                }

                public String getEndPosition() {
                    return endPosition;
                }

                public void setEndPosition(String endPosition) {
                    this.endPosition = endPosition;
                }

                public String getTownCode() {
                    return townCode;
                }

                public void setTownCode(String townCode) {
                    this.townCode = townCode;
                }

                public String getTownName() {
                    return townName;
                }

                public void setTownName(String townName) {
                    this.townName = townName;
                }

                public Object getAdminUserId() {
                    return adminUserId;
                }

                public void setAdminUserId(Object adminUserId) {
                    this.adminUserId = adminUserId;
                }

                public String getTechGrade() {
                    return techGrade;
                }

                public void setTechGrade(String techGrade) {
                    this.techGrade = techGrade;
                }

                public String getLaneType() {
                    return laneType;
                }

                public void setLaneType(String laneType) {
                    this.laneType = laneType;
                }

                public String getSurfaceType() {
                    return surfaceType;
                }

                public void setSurfaceType(String surfaceType) {
                    this.surfaceType = surfaceType;
                }

                public String getBedWidth() {
                    return bedWidth;
                }

                public void setBedWidth(String bedWidth) {
                    this.bedWidth = bedWidth;
                }

                public String getSurfaceWidth() {
                    return surfaceWidth;
                }

                public void setSurfaceWidth(String surfaceWidth) {
                    this.surfaceWidth = surfaceWidth;
                }

                public String getThickness() {
                    return thickness;
                }

                public void setThickness(String thickness) {
                    this.thickness = thickness;
                }

                public String getMaintenance() {
                    return maintenance;
                }

                public void setMaintenance(String maintenance) {
                    this.maintenance = maintenance;
                }

                public String getManagement() {
                    return management;
                }

                public void setManagement(String management) {
                    this.management = management;
                }

                public int getUnfinished() {
                    return unfinished;
                }

                public void setUnfinished(int unfinished) {
                    this.unfinished = unfinished;
                }

                public int getDistance() {
                    return distance;
                }

                public void setDistance(int distance) {
                    this.distance = distance;
                }

                public String getRdPathCode() {
                    return rdPathCode;
                }

                public void setRdPathCode(String rdPathCode) {
                    this.rdPathCode = rdPathCode;
                }

                public String getRdPathName() {
                    return rdPathName;
                }

                public void setRdPathName(String rdPathName) {
                    this.rdPathName = rdPathName;
                }

                public Object getProvUcode1() {
                    return provUcode1;
                }

                public void setProvUcode1(Object provUcode1) {
                    this.provUcode1 = provUcode1;
                }

                public Object getProUcode() {
                    return proUcode;
                }

                public void setProUcode(Object proUcode) {
                    this.proUcode = proUcode;
                }

                public Object getProvUcode2() {
                    return provUcode2;
                }

                public void setProvUcode2(Object provUcode2) {
                    this.provUcode2 = provUcode2;
                }

                public Object getProvUcode3() {
                    return provUcode3;
                }

                public void setProvUcode3(Object provUcode3) {
                    this.provUcode3 = provUcode3;
                }

                public Object getProvUcode4() {
                    return provUcode4;
                }

                public void setProvUcode4(Object provUcode4) {
                    this.provUcode4 = provUcode4;
                }

                public Object getProvUcode5() {
                    return provUcode5;
                }

                public void setProvUcode5(Object provUcode5) {
                    this.provUcode5 = provUcode5;
                }

                public Object getProvUcode6() {
                    return provUcode6;
                }

                public void setProvUcode6(Object provUcode6) {
                    this.provUcode6 = provUcode6;
                }

                public Object getProvUcode7() {
                    return provUcode7;
                }

                public void setProvUcode7(Object provUcode7) {
                    this.provUcode7 = provUcode7;
                }

                public Object getProvUcode8() {
                    return provUcode8;
                }

                public void setProvUcode8(Object provUcode8) {
                    this.provUcode8 = provUcode8;
                }

                public Object getProvUcode9() {
                    return provUcode9;
                }

                public void setProvUcode9(Object provUcode9) {
                    this.provUcode9 = provUcode9;
                }

                public Object getProvUcode10() {
                    return provUcode10;
                }

                public void setProvUcode10(Object provUcode10) {
                    this.provUcode10 = provUcode10;
                }

                public int getRdMaintId() {
                    return rdMaintId;
                }

                public void setRdMaintId(int rdMaintId) {
                    this.rdMaintId = rdMaintId;
                }

                public Object getRdMaintName() {
                    return rdMaintName;
                }

                public void setRdMaintName(Object rdMaintName) {
                    this.rdMaintName = rdMaintName;
                }

                public int getSpeed() {
                    return speed;
                }

                public void setSpeed(int speed) {
                    this.speed = speed;
                }

                public Object getIpeae() {
                    return ipeae;
                }

                public void setIpeae(Object ipeae) {
                    this.ipeae = ipeae;
                }

                public Object getCiviDistance() {
                    return civiDistance;
                }

                public void setCiviDistance(Object civiDistance) {
                    this.civiDistance = civiDistance;
                }

                /**
                 * The field is Object rather than boolean, so the getter takes the get prefix, and
                 * bean introspection names the property isTraffic, matching the field name.
                 */
                public Object getIsTraffic() {
                    return isTraffic;
                }

                public void setIsTraffic(Object isTraffic) {
                    this.isTraffic = isTraffic;
                }

                public Object getTrafficDate() {
                    return trafficDate;
                }

                public void setTrafficDate(Object trafficDate) {
                    this.trafficDate = trafficDate;
                }

                public Object getProPcode() {
                    return proPcode;
                }

                public void setProPcode(Object proPcode) {
                    this.proPcode = proPcode;
                }

                public Object getProPname() {
                    return proPname;
                }

                public void setProPname(Object proPname) {
                    this.proPname = proPname;
                }

                public Object getUncorPcode() {
                    return uncorPcode;
                }

                public void setUncorPcode(Object uncorPcode) {
                    this.uncorPcode = uncorPcode;
                }

                public Object getUncorSpile() {
                    return uncorSpile;
                }

                public void setUncorSpile(Object uncorSpile) {
                    this.uncorSpile = uncorSpile;
                }

                public Object getUncorEpile() {
                    return uncorEpile;
                }

                public void setUncorEpile(Object uncorEpile) {
                    this.uncorEpile = uncorEpile;
                }

                public Object getDeptCode() {
                    return deptCode;
                }

                public void setDeptCode(Object deptCode) {
                    this.deptCode = deptCode;
                }

                public Object getDeptName() {
                    return deptName;
                }

                public void setDeptName(Object deptName) {
                    this.deptName = deptName;
                }

                /**
                 * Returns whatever was stored. Casting the result to Boolean fails with
                 * ClassCastException if a value of another type, such as a number, was stored.
                 */
                public Object getEdited() {
                    return edited;
                }

                public void setEdited(Object edited) {
                    this.edited = edited;
                }

                public int getTimes() {
                    return times;
                }

                public void setTimes(int times) {
                    this.times = times;
                }

                public Object getAuditState() {
                    return auditState;
                }

                public void setAuditState(Object auditState) {
                    this.auditState = auditState;
                }

                public Object getVillUserId() {
                    return villUserId;
                }

                public void setVillUserId(Object villUserId) {
                    this.villUserId = villUserId;
                }

                public Object getVillUserName() {
                    return villUserName;
                }

                public void setVillUserName(Object villUserName) {
                    this.villUserName = villUserName;
                }

                public Object getTownUserId() {
                    return townUserId;
                }

                public void setTownUserId(Object townUserId) {
                    this.townUserId = townUserId;
                }

                public Object getTownUserName() {
                    return townUserName;
                }

                public void setTownUserName(Object townUserName) {
                    this.townUserName = townUserName;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public Object getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(Object updateTime) {
                    this.updateTime = updateTime;
                }

                public int getCollected() {
                    return collected;
                }

                public void setCollected(int collected) {
                    this.collected = collected;
                }

                public Object getSamplingCode() {
                    return samplingCode;
                }

                public void setSamplingCode(Object samplingCode) {
                    this.samplingCode = samplingCode;
                }

                public Object getAreaName() {
                    return areaName;
                }

                public void setAreaName(Object areaName) {
                    this.areaName = areaName;
                }

                public Object getAreaid() {
                    return areaid;
                }

                public void setAreaid(Object areaid) {
                    this.areaid = areaid;
                }

                public Object getIsSpecMaint() {
                    return isSpecMaint;
                }

                public void setIsSpecMaint(Object isSpecMaint) {
                    this.isSpecMaint = isSpecMaint;
                }

                public Object getIsHighSpeed() {
                    return isHighSpeed;
                }

                public void setIsHighSpeed(Object isHighSpeed) {
                    this.isHighSpeed = isHighSpeed;
                }

                public Object getIsStartDemar() {
                    return isStartDemar;
                }

                public void setIsStartDemar(Object isStartDemar) {
                    this.isStartDemar = isStartDemar;
                }

                public Object getStartDemarType() {
                    return startDemarType;
                }

                public void setStartDemarType(Object startDemarType) {
                    this.startDemarType = startDemarType;
                }

                public Object getStartLat() {
                    return startLat;
                }

                public void setStartLat(Object startLat) {
                    this.startLat = startLat;
                }

                public Object getStartLng() {
                    return startLng;
                }

                public void setStartLng(Object startLng) {
                    this.startLng = startLng;
                }

                public Object getIsEndDemar() {
                    return isEndDemar;
                }

                public void setIsEndDemar(Object isEndDemar) {
                    this.isEndDemar = isEndDemar;
                }

                public Object getEndLat() {
                    return endLat;
                }

                public void setEndLat(Object endLat) {
                    this.endLat = endLat;
                }

                public Object getEndLng() {
                    return endLng;
                }

                public void setEndLng(Object endLng) {
                    this.endLng = endLng;
                }

                public Object getEndDemarType() {
                    return endDemarType;
                }

                public void setEndDemarType(Object endDemarType) {
                    this.endDemarType = endDemarType;
                }

                public String getStartAxis() {
                    return startAxis;
                }

                public void setStartAxis(String startAxis) {
                    this.startAxis = startAxis;
                }

                public String getEndAxis() {
                    return endAxis;
                }

                public void setEndAxis(String endAxis) {
                    this.endAxis = endAxis;
                }

                public String getMapAxis() {
                    return mapAxis;
                }

                public void setMapAxis(String mapAxis) {
                    this.mapAxis = mapAxis;
                }

                public Object getIsBroSec() {
                    return isBroSec;
                }

                public void setIsBroSec(Object isBroSec) {
                    this.isBroSec = isBroSec;
                }

                public Object getBroChainType() {
                    return broChainType;
                }

                public void setBroChainType(Object broChainType) {
                    this.broChainType = broChainType;
                }

                public Object getIsCgSec() {
                    return isCgSec;
                }

                public void setIsCgSec(Object isCgSec) {
                    this.isCgSec = isCgSec;
                }

                public Object getRepeatSecDept() {
                    return repeatSecDept;
                }

                public void setRepeatSecDept(Object repeatSecDept) {
                    this.repeatSecDept = repeatSecDept;
                }

                public Object getRepeatPathCode() {
                    return repeatPathCode;
                }

                public void setRepeatPathCode(Object repeatPathCode) {
                    this.repeatPathCode = repeatPathCode;
                }

                public Object getRepeatStartPile() {
                    return repeatStartPile;
                }

                public void setRepeatStartPile(Object repeatStartPile) {
                    this.repeatStartPile = repeatStartPile;
                }

                public Object getRepeatEndPile() {
                    return repeatEndPile;
                }

                public void setRepeatEndPile(Object repeatEndPile) {
                    this.repeatEndPile = repeatEndPile;
                }

                public Object getIsAroundRd() {
                    return isAroundRd;
                }

                public void setIsAroundRd(Object isAroundRd) {
                    this.isAroundRd = isAroundRd;
                }

                public Object getNewlyBuilt() {
                    return newlyBuilt;
                }

                public void setNewlyBuilt(Object newlyBuilt) {
                    this.newlyBuilt = newlyBuilt;
                }

                public Object getOldEndPile() {
                    return oldEndPile;
                }

                public void setOldEndPile(Object oldEndPile) {
                    this.oldEndPile = oldEndPile;
                }

                public Object getOldPathCode() {
                    return oldPathCode;
                }

                public void setOldPathCode(Object oldPathCode) {
                    this.oldPathCode = oldPathCode;
                }

                public Object getOldPathName() {
                    return oldPathName;
                }

                public void setOldPathName(Object oldPathName) {
                    this.oldPathName = oldPathName;
                }

                public Object getOldStartPile() {
                    return oldStartPile;
                }

                public void setOldStartPile(Object oldStartPile) {
                    this.oldStartPile = oldStartPile;
                }

                public Object getIsBuildPla() {
                    return isBuildPla;
                }

                public void setIsBuildPla(Object isBuildPla) {
                    this.isBuildPla = isBuildPla;
                }

                /**
                 * acceptDate, begunDate and completDate are Object-typed, and no date parsing
                 * happens here. A caller must check the runtime type before treating one as a
                 * date.
                 */
                public Object getAcceptDate() {
                    return acceptDate;
                }

                public void setAcceptDate(Object acceptDate) {
                    this.acceptDate = acceptDate;
                }

                public Object getBegunDate() {
                    return begunDate;
                }

                public void setBegunDate(Object begunDate) {
                    this.begunDate = begunDate;
                }

                public Object getCompletDate() {
                    return completDate;
                }

                public void setCompletDate(Object completDate) {
                    this.completDate = completDate;
                }

                public Object getReserveDistance() {
                    return reserveDistance;
                }

                public void setReserveDistance(Object reserveDistance) {
                    this.reserveDistance = reserveDistance;
                }

                public Object getChangeCause() {
                    return changeCause;
                }

                public void setChangeCause(Object changeCause) {
                    this.changeCause = changeCause;
                }

                public Object getIsPartPro() {
                    return isPartPro;
                }

                public void setIsPartPro(Object isPartPro) {
                    this.isPartPro = isPartPro;
                }

                public Object getFeeNature() {
                    return feeNature;
                }

                public void setFeeNature(Object feeNature) {
                    this.feeNature = feeNature;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                /**
                 * Object-typed, like most fields from here to the end. If a Number is stored, its
                 * subclass is whatever the setter received, so comparing through doubleValue
                 * avoids depending on Integer versus Long.
                 */
                public Object getAadt() {
                    return aadt;
                }

                public void setAadt(Object aadt) {
                    this.aadt = aadt;
                }

                /**
                 * culDistance, greeningDistance, gbmDistance, maintDistance and canGreenDistance
                 * are Objects, while distance is an int. Nothing here relates them, so a distance
                 * of 1200 places no bound on any of them.
                 */
                public Object getCulDistance() {
                    return culDistance;
                }

                public void setCulDistance(Object culDistance) {
                    this.culDistance = culDistance;
                }

                public Object getGreeningDistance() {
                    return greeningDistance;
                }

                public void setGreeningDistance(Object greeningDistance) {
                    this.greeningDistance = greeningDistance;
                }

                public Object getGbmDistance() {
                    return gbmDistance;
                }

                public void setGbmDistance(Object gbmDistance) {
                    this.gbmDistance = gbmDistance;
                }

                public Object getMaintDistance() {
                    return maintDistance;
                }

                public void setMaintDistance(Object maintDistance) {
                    this.maintDistance = maintDistance;
                }

                public Object getCanGreenDistance() {
                    return canGreenDistance;
                }

                public void setCanGreenDistance(Object canGreenDistance) {
                    this.canGreenDistance = canGreenDistance;
                }

                public Object getIsThroughCity() {
                    return isThroughCity;
                }

                public void setIsThroughCity(Object isThroughCity) {
                    this.isThroughCity = isThroughCity;
                }

                public Object getRebuild() {
                    return rebuild;
                }

                public void setRebuild(Object rebuild) {
                    this.rebuild = rebuild;
                }

                public Object getIsReport() {
                    return isReport;
                }

                public void setIsReport(Object isReport) {
                    this.isReport = isReport;
                }

                public Object getReportRemark() {
                    return reportRemark;
                }

                public void setReportRemark(Object reportRemark) {
                    this.reportRemark = reportRemark;
                }

                public Object getIsAvoidTown() {
                    return isAvoidTown;
                }

                public void setIsAvoidTown(Object isAvoidTown) {
                    this.isAvoidTown = isAvoidTown;
                }

                public Object getMaintTypeMoney() {
                    return maintTypeMoney;
                }

                public void setMaintTypeMoney(Object maintTypeMoney) {
                    this.maintTypeMoney = maintTypeMoney;
                }

                public Object getMaintTypeTime() {
                    return maintTypeTime;
                }

                public void setMaintTypeTime(Object maintTypeTime) {
                    this.maintTypeTime = maintTypeTime;
                }

                public Object getCulCount() {
                    return culCount;
                }

                public void setCulCount(Object culCount) {
                    this.culCount = culCount;
                }

                public Object getLandform() {
                    return landform;
                }

                public void setLandform(Object landform) {
                    this.landform = landform;
                }

                public Object getDhtv() {
                    return dhtv;
                }

                public void setDhtv(Object dhtv) {
                    this.dhtv = dhtv;
                }

                public Object getRecentRepairs() {
                    return recentRepairs;
                }

                /**
                 * Like every setter in these classes, assigns without validation. A field added to
                 * this class is reachable through the bean interface only once it has its own
                 * getter and setter.
                 */
                public void setRecentRepairs(Object recentRepairs) {
                    this.recentRepairs = recentRepairs;
                }
            }
        }
    }
}
