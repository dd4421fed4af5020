/*
 * Holds one paged result as a tree of plain objects. RoadInfoModel wraps one DataBean, which holds
 * four paging counters and a list of ListBean rows. Each row holds its own list of
 * ChildSectionBean entries. Values go in through setters and come out through getters, with no
 * validation, conversion or cross-field checks anywhere in the tree. The one computed value is
 * ChildSectionBean.isColleted, which turns the integer collected field into a boolean. All four
 * classes implement Serializable, so a filled tree can be written and read whole with Java
 * serialization.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

/**
 * Adds a single data field to whatever BaseModel supplies. Under Java serialization, fields
 * inherited from BaseModel are written only if BaseModel itself implements Serializable. If it
 * does not, BaseModel needs an accessible no-argument constructor, and its fields come back at
 * their initial values after reading.
 */
public class RoadInfoModel extends BaseModel implements Serializable {

    /**
     * Null on a fresh instance until setData runs, so a caller must check it before chaining
     * getData().getList(), or a NullPointerException follows.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by
     * every other holder of this model.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole page in one step. Passing null clears it, and nothing merges old and new
     * rows.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created, passed or serialized without any
     * enclosing RoadInfoModel. No serialVersionUID is declared, so the runtime derives one from
     * the class's fields and methods. Changing those can change the value and make copies
     * serialized earlier unreadable.
     */
    public static class DataBean implements Serializable {
        /**
         * Rows of this page. The field is null until setList runs, and an empty list is stored as
         * given, so null and empty are distinct states that a reader must handle separately.
         */
        private List<ListBean> list;
        /**
         * The four paging counters are independent ints, and nothing here ties them together. For
         * example, setting total to 25 with pageSize 10 leaves totalPage at its old value, which
         * is 0 on a fresh object.
         */
        private int pageNo;
        private int pageSize;
        /**
         * An int, so a count above Integer.MAX_VALUE cannot be stored. A caller holding a long
         * must narrow it before calling setTotal.
         */
        private int total;
        private int totalPage;

        /**
         * Hands out the live list. Adding or removing rows through it changes this page directly,
         * because no defensive copy is taken.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Returns whatever number was last set, or 0 if none was. Nothing in this class fixes
         * whether counting starts at 0 or 1.
         */
        public int getPageNo() {
            return pageNo;
        }

        /**
         * Returns the stored size value and does not look at list. A page built with pageSize 10
         * may still hold fewer or more rows.
         */
        public int getPageSize() {
            return pageSize;
        }

        /**
         * Separate from list: getList().size() counts the rows actually held, while this returns
         * the stored number, and no code here keeps the two equal.
         */
        public int getTotal() {
            return total;
        }

        /**
         * Stored, not computed from total and pageSize, so it reads 0 until set even when total is
         * positive.
         */
        public int getTotalPage() {
            return totalPage;
        }

        /**
         * Keeps the caller's list object itself. Later edits the caller makes to that list show up
         * through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Accepts any int, including zero and negatives. No range check is made here.
         */
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        /**
         * Stores the value unchanged. Zero is accepted, so any caller that divides by getPageSize
         * must guard against it.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * No link to list or totalPage. Updating total leaves both of them untouched.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One row of the page; like its parent, it is static and Serializable. Its Object-typed
         * fields serialize only if the values put into them are Serializable at run time;
         * otherwise writing the tree throws NotSerializableException.
         */
        public static class ListBean implements Serializable {
            /**
             * An int here, while ChildSectionBean keeps its own areaid as Object. Code copying
             * between the two levels must convert, and an unset value here reads 0 rather than
             * null.
             */
            private int areaid;
            /**
             * The primitive counters cCount, fiCount, sCount and sectionCount default to 0, so a
             * zero cannot tell an unset count from a real zero.
             */
            private int cCount;
            private String code;
            /**
             * Typed Object, so it holds whatever value was set, with no date type enforced. It is
             * null when unset, and readers must check its runtime type before casting.
             */
            private Object createTime;
            /**
             * Whole-number int, so fractional values cannot be stored. This code fixes no unit for
             * it.
             */
            private int distance;
            private int fiCount;
            private int id;
            /**
             * Object here but String in ChildSectionBean. Values do not move between the two
             * without a cast or a conversion.
             */
            private Object management;
            private String name;
            private Object qrcodeId;
            private Object rdPathDeptCode;
            private Object rdPathDeptName;
            private int sCount;
            private int sectionCount;
            /**
             * Also Object here while ChildSectionBean declares townName as String, so the same
             * name carries different types at the two levels.
             */
            private Object townName;
            private Object updateTime;
            /**
             * Nested entries of this row, null until setChildSection runs. Its size is not tied to
             * sectionCount, so the two can differ.
             */
            private List<ChildSectionBean> childSection;
            /**
             * Defaults to false, so an unset flag and an explicit false read the same.
             */
            private boolean reachInspect;

            public int getAreaid() {
                return areaid;
            }

            /**
             * Accessor names put an upper-case C after get and set. Any code that finds accessors
             * by name must use getCCount and setCCount exactly as written.
             */
            public int getCCount() {
                return cCount;
            }

            /**
             * May return null or an empty string. No format check is applied to code when it is
             * set.
             */
            public String getCode() {
                return code;
            }

            /**
             * Returns the stored object as is. Casting it to a specific type throws
             * ClassCastException if the stored value is of another class.
             */
            public Object getCreateTime() {
                return createTime;
            }

            public int getDistance() {
                return distance;
            }

            public int getFiCount() {
                return fiCount;
            }

            /**
             * Default 0 when never set, so 0 cannot tell a missing id from a real one.
             */
            public int getId() {
                return id;
            }

            public Object getManagement() {
                return management;
            }

            public String getName() {
                return name;
            }

            public Object getQrcodeId() {
                return qrcodeId;
            }

            public Object getRdPathDeptCode() {
                return rdPathDeptCode;
            }

            public Object getRdPathDeptName() {
                return rdPathDeptName;
            }

            /**
             * Same naming pattern as getCCount, with an upper-case S after get. Name-based lookups
             * must match getSCount exactly.
             */
            public int getSCount() {
                return sCount;
            }

            /**
             * Returns the stored count, not childSection.size(). The two agree only when whoever
             * filled the row set them to match.
             */
            public int getSectionCount() {
                return sectionCount;
            }

            public Object getTownName() {
                return townName;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            /**
             * Live list reference that may be null, so iterate over it only after a null check.
             */
            public List<ChildSectionBean> getChildSection() {
                return childSection;
            }

            /**
             * Uses the is prefix that JavaBeans allows for boolean properties, so bean tools pair
             * this method with setReachInspect as the property reachInspect.
             */
            public boolean isReachInspect() {
                return reachInspect;
            }

            /**
             * Takes an int. A caller holding ChildSectionBean.getAreaid(), which returns Object,
             * must cast or parse the value before passing it here.
             */
            public void setAreaid(int areaid) {
                this.areaid = areaid;
            }

            public void setCCount(int cCount) {
                this.cCount = cCount;
            }

            public void setCode(String code) {
                this.code = code;
            }

            /**
             * Accepts any object, including null, and stores it without conversion.
             */
            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public void setFiCount(int fiCount) {
                this.fiCount = fiCount;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Stores any object. Code that compares this value with a child entry's String
             * management must handle the type mismatch itself.
             */
            public void setManagement(Object management) {
                this.management = management;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setQrcodeId(Object qrcodeId) {
                this.qrcodeId = qrcodeId;
            }

            public void setRdPathDeptCode(Object rdPathDeptCode) {
                this.rdPathDeptCode = rdPathDeptCode;
            }

            public void setRdPathDeptName(Object rdPathDeptName) {
                this.rdPathDeptName = rdPathDeptName;
            }

            public void setSCount(int sCount) {
                this.sCount = sCount;
            }

            public void setSectionCount(int sectionCount) {
                this.sectionCount = sectionCount;
            }

            /**
             * Accepts any object, unlike ChildSectionBean.setTownName, which takes only a String.
             */
            public void setTownName(Object townName) {
                this.townName = townName;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Stores the given list reference. Sharing one list between two rows makes edits
             * through either row visible in both.
             */
            public void setChildSection(List<ChildSectionBean> childSection) {
                this.childSection = childSection;
            }

            public void setReachInspect(boolean reachInspect) {
                this.reachInspect = reachInspect;
            }

            /**
             * Detail entry for one item in a row's childSection list. Besides isColleted, each
             * member is a field with a plain getter and setter. Seven fields are int (collected,
             * distance, id, rdMaintId, speed, times, unfinished), some are String, and the rest
             * are Object.
             */
            public static class ChildSectionBean implements Serializable {
                /**
                 * Object-typed fields such as this one default to null and accept any value. The
                 * class never inspects or converts them.
                 */
                private Object aadt;
                private Object acceptDate;
                private Object adminUserId;
                private String areaName;
                /**
                 * Object here though ListBean declares areaid as int, so a value moving upward
                 * needs a cast or a parse, and null must be handled first.
                 */
                private Object areaid;
                private Object auditState;
                /**
                 * A String rather than a number, so arithmetic needs parsing first.
                 * Integer.parseInt or Double.parseDouble throws NumberFormatException on an empty
                 * or non-numeric value.
                 */
                private String bedWidth;
                private Object begunDate;
                private Object broChainType;
                private Object canGreenDistance;
                private Object changeCause;
                private Object civiDistance;
                private String code;
                /**
                 * Integer flag read by isColleted. Only the value 1 counts as collected, so 0, 2
                 * and -1 all read as not collected.
                 */
                private int collected;
                private Object completDate;
                private Object createTime;
                private Object culCount;
                private Object culDistance;
                private Object deptCode;
                private Object deptName;
                private Object dhtv;
                private String displayName;
                /**
                 * int, unlike several other distance-named fields in this class that are Object,
                 * so this one reads 0 when unset instead of null.
                 */
                private int distance;
                private Object edited;
                private String endAxis;
                private Object endDemarType;
                /**
                 * Object rather than a numeric type, so code doing math with it must check the
                 * runtime type and handle null first. The same holds for endLng, startLat and
                 * startLng.
                 */
                private Object endLat;
                private Object endLng;
                private String endPile;
                private String endPosition;
                private Object feeNature;
                private Object gbmDistance;
                private Object greeningDistance;
                /**
                 * Default 0 when never set. This class does not check that it is unique among a
                 * row's entries.
                 */
                private int id;
                private Object ipeae;
                /**
                 * The fields named with an is prefix are typed Object, not boolean. They are
                 * reached through getters such as getIsAroundRd, can be null, and any boolean
                 * reading needs an explicit check of the stored value.
                 */
                private Object isAroundRd;
                private Object isAvoidTown;
                private Object isBroSec;
                private Object isBuildPla;
                private Object isCgSec;
                private Object isEndDemar;
                private Object isHighSpeed;
                private Object isPartPro;
                private Object isReport;
                private Object isSpecMaint;
                private Object isStartDemar;
                private Object isThroughCity;
                private Object isTraffic;
                private Object landform;
                private String laneType;
                private Object maintDistance;
                private Object maintTypeMoney;
                private Object maintTypeTime;
                private String maintenance;
                private String management;
                private String mapAxis;
                private String mobile;
                private Object newlyBuilt;
                private Object oldEndPile;
                private Object oldPathCode;
                private Object oldPathName;
                private Object oldStartPile;
                private Object pass;
                private Object proPcode;
                private Object proPname;
                private Object proUcode;
                /**
                 * The ten provUcode fields are separate members numbered 1 to 10, with no array or
                 * loop over them. Code handling all ten must name each one.
                 */
                private Object provUcode1;
                private Object provUcode10;
                private Object provUcode2;
                private Object provUcode3;
                private Object provUcode4;
                private Object provUcode5;
                private Object provUcode6;
                private Object provUcode7;
                private Object provUcode8;
                private Object provUcode9;
                /**
                 * int while rdMaintName beside it is Object, so one can be 0 while the other is
                 * null on the same entry.
                 */
                private int rdMaintId;
                private Object rdMaintName;
                private String rdPathCode;
                private String rdPathName;
                private Object rebuild;
                private Object recentRepairs;
                private Object repeatEndPile;
                private Object repeatPathCode;
                private Object repeatSecDept;
                private Object repeatStartPile;
                private Object reportRemark;
                private Object reserveDistance;
                private Object samplingCode;
                /**
                 * Default 0 when never set, which reads the same as a stored zero.
                 */
                private int speed;
                private String startAxis;
                private Object startDemarType;
                private Object startLat;
                private Object startLng;
                private String startPile;
                private String startPosition;
                private String surfaceType;
                private String surfaceWidth;
                private String techGrade;
                private String thickness;
                /**
                 * Plain int with no range check. Negative values are stored as given.
                 */
                private int times;
                private String townCode;
                /**
                 * String here but Object in ListBean. Copying a ListBean townName into this field
                 * needs a cast or a String conversion first.
                 */
                private String townName;
                private Object townUserId;
                private Object townUserName;
                private Object trafficDate;
                private Object uncorEpile;
                private Object uncorPcode;
                private Object uncorSpile;
                /**
                 * Plain int with no boolean helper like isColleted, so callers read and interpret
                 * the raw number themselves.
                 */
                private int unfinished;
                private Object updateTime;
                private Object villUserId;
                private Object villUserName;

                /**
                 * Returns the stored object unchanged, or null if nothing was set.
                 */
                public Object getAadt() {
                    return aadt;
                }

                public Object getAcceptDate() {
                    return acceptDate;
                }

                public Object getAdminUserId() {
                    return adminUserId;
                }

                public String getAreaName() {
                    return areaName;
                }

                /**
                 * Returns Object, so a caller wanting ListBean's int form must test for null and
                 * cast or parse the value.
                 */
                public Object getAreaid() {
                    return areaid;
                }

                public Object getAuditState() {
                    return auditState;
                }

                public String getBedWidth() {
                    return bedWidth;
                }

                public Object getBegunDate() {
                    return begunDate;
                }

                public Object getBroChainType() {
                    return broChainType;
                }

                public Object getCanGreenDistance() {
                    return canGreenDistance;
                }

                public Object getChangeCause() {
                    return changeCause;
                }

                public Object getCiviDistance() {
                    return civiDistance;
                }

                public String getCode() {
                    return code;
                }

                /**
                 * Returns the raw int. isColleted below gives the boolean view of the same value.
                 */
                public int getCollected() {
                    return collected;
                }

                public Object getCompletDate() {
                    return completDate;
                }

                public Object getCreateTime() {
                    return createTime;
                }

                public Object getCulCount() {
                    return culCount;
                }

                public Object getCulDistance() {
                    return culDistance;
                }

                public Object getDeptCode() {
                    return deptCode;
                }

                public Object getDeptName() {
                    return deptName;
                }

                public Object getDhtv() {
                    return dhtv;
                }

                /**
                 * Returns the string as stored. Nothing here builds it from other fields such as
                 * code or rdPathName.
                 */
                public String getDisplayName() {
                    return displayName;
                }

                public int getDistance() {
                    return distance;
                }

                public Object getEdited() {
                    return edited;
                }

                public String getEndAxis() {
                    return endAxis;
                }

                public Object getEndDemarType() {
                    return endDemarType;
                }

                public Object getEndLat() {
                    return endLat;
                }

                public Object getEndLng() {
                    return endLng;
                }

                public String getEndPile() {
                    return endPile;
                }

                public String getEndPosition() {
                    return endPosition;
                }

                public Object getFeeNature() {
                    return feeNature;
                }

                public Object getGbmDistance() {
                    return gbmDistance;
                }

                public Object getGreeningDistance() {
                    return greeningDistance;
                }

                /**
                 * Returns the primitive id, 0 on a fresh entry.
                 */
                public int getId() {
                    return id;
                }

                public Object getIpeae() {
                    return ipeae;
                }

                /**
                 * May return null, and a non-null result can be any type, so compare it against
                 * the expected value instead of casting it to Boolean blindly.
                 */
                public Object getIsAroundRd() {
                    return isAroundRd;
                }

                public Object getIsAvoidTown() {
                    return isAvoidTown;
                }

                public Object getIsBroSec() {
                    return isBroSec;
                }

                public Object getIsBuildPla() {
                    return isBuildPla;
                }

                public Object getIsCgSec() {
                    return isCgSec;
                }

                public Object getIsEndDemar() {
                    return isEndDemar;
                }

                public Object getIsHighSpeed() {
                    return isHighSpeed;
                }

                public Object getIsPartPro() {
                    return isPartPro;
                }

                public Object getIsReport() {
                    return isReport;
                }

                public Object getIsSpecMaint() {
                    return isSpecMaint;
                }

                public Object getIsStartDemar() {
                    return isStartDemar;
                }

                public Object getIsThroughCity() {
                    return isThroughCity;
                }

                public Object getIsTraffic() {
                    return isTraffic;
                }

                public Object getLandform() {
                    return landform;
                }

                public String getLaneType() {
                    return laneType;
                }

                public Object getMaintDistance() {
                    return maintDistance;
                }

                public Object getMaintTypeMoney() {
                    return maintTypeMoney;
                }

                public Object getMaintTypeTime() {
                    return maintTypeTime;
                }

                public String getMaintenance() {
                    return maintenance;
                }

                public String getManagement() {
                    return management;
                }

                public String getMapAxis() {
                    return mapAxis;
                }

                public String getMobile() {
                    return mobile;
                }

                public Object getNewlyBuilt() {
                    return newlyBuilt;
                }

                public Object getOldEndPile() {
                    return oldEndPile;
                }

                public Object getOldPathCode() {
                    return oldPathCode;
                }

                public Object getOldPathName() {
                    return oldPathName;
                }

                public Object getOldStartPile() {
                    return oldStartPile;
                }

                public Object getPass() {
                    return pass;
                }

                public Object getProPcode() {
                    return proPcode;
                }

                public Object getProPname() {
                    return proPname;
                }

                public Object getProUcode() {
                    return proUcode;
                }

                /**
                 * One of ten numbered getters. Their order in the source (1, 10, 2, 3 and so on)
                 * has no effect on behaviour.
                 */
                public Object getProvUcode1() {
                    return provUcode1;
                }

                public Object getProvUcode10() {
                    return provUcode10;
                }

                public Object getProvUcode2() {
                    return provUcode2;
                }

                public Object getProvUcode3() {
                    return provUcode3;
                }

                public Object getProvUcode4() {
                    return provUcode4;
                }

                public Object getProvUcode5() {
                    return provUcode5;
                }

                public Object getProvUcode6() {
                    return provUcode6;
                }

                public Object getProvUcode7() {
                    return provUcode7;
                }

                public Object getProvUcode8() {
                    return provUcode8;
                }

                public Object getProvUcode9() {
                    return provUcode9;
                }

                /**
                 * Returns 0 when unset. It is not cross-checked against getRdMaintName.
                 */
                public int getRdMaintId() {
                    return rdMaintId;
                }

                public Object getRdMaintName() {
                    return rdMaintName;
                }

                public String getRdPathCode() {
                    return rdPathCode;
                }

                public String getRdPathName() {
                    return rdPathName;
                }

                public Object getRebuild() {
                    return rebuild;
                }

                public Object getRecentRepairs() {
                    return recentRepairs;
                }

                public Object getRepeatEndPile() {
                    return repeatEndPile;
                }

                public Object getRepeatPathCode() {
                    return repeatPathCode;
                }

                public Object getRepeatSecDept() {
                    return repeatSecDept;
                }

                public Object getRepeatStartPile() {
                    return repeatStartPile;
                }

                public Object getReportRemark() {
                    return reportRemark;
                }

                public Object getReserveDistance() {
                    return reserveDistance;
                }

                public Object getSamplingCode() {
                    return samplingCode;
                }

                /**
                 * Returns the stored int without any unit conversion.
                 */
                public int getSpeed() {
                    return speed;
                }

                public String getStartAxis() {
                    return startAxis;
                }

                public Object getStartDemarType() {
                    return startDemarType;
                }

                public Object getStartLat() {
                    return startLat;
                }

                public Object getStartLng() {
                    return startLng;
                }

                public String getStartPile() {
                    return startPile;
                }

                public String getStartPosition() {
                    return startPosition;
                }

                public String getSurfaceType() {
                    return surfaceType;
                }

                public String getSurfaceWidth() {
                    return surfaceWidth;
                }

                public String getTechGrade() {
                    return techGrade;
                }

                public String getThickness() {
                    return thickness;
                }

                public int getTimes() {
                    return times;
                }

                public String getTownCode() {
                    return townCode;
                }

                public String getTownName() {
                    return townName;
                }

                public Object getTownUserId() {
                    return townUserId;
                }

                public Object getTownUserName() {
                    return townUserName;
                }

                public Object getTrafficDate() {
                    return trafficDate;
                }

                public Object getUncorEpile() {
                    return uncorEpile;
                }

                public Object getUncorPcode() {
                    return uncorPcode;
                }

                public Object getUncorSpile() {
                    return uncorSpile;
                }

                /**
                 * Returns the stored number; no method here derives it from other fields.
                 */
                public int getUnfinished() {
                    return unfinished;
                }

                public Object getUpdateTime() {
                    return updateTime;
                }

                public Object getVillUserId() {
                    return villUserId;
                }

                public Object getVillUserName() {
                    return villUserName;
                }

                /**
                 * Compares the value with exactly 1: collected 1 gives true, collected 0 (the
                 * default for a fresh object) gives false, and collected 2 also gives false. It
                 * calls getCollected rather than reading the field, so a subclass overriding
                 * getCollected would change this result too.
                 */
                public boolean isColleted() {
                    return getCollected() == 1;
                }

                public void setAadt(Object aadt) {
                    this.aadt = aadt;
                }

                public void setAcceptDate(Object acceptDate) {
                    this.acceptDate = acceptDate;
                }

                public void setAdminUserId(Object adminUserId) {
                    this.adminUserId = adminUserId;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                /**
                 * Accepts any object, so an Integer, a String or null can all be stored here.
                 */
                public void setAreaid(Object areaid) {
                    this.areaid = areaid;
                }

                public void setAuditState(Object auditState) {
                    this.auditState = auditState;
                }

                /**
                 * Stores the string without trimming or format checks.
                 */
                public void setBedWidth(String bedWidth) {
                    this.bedWidth = bedWidth;
                }

                public void setBegunDate(Object begunDate) {
                    this.begunDate = begunDate;
                }

                public void setBroChainType(Object broChainType) {
                    this.broChainType = broChainType;
                }

                public void setCanGreenDistance(Object canGreenDistance) {
                    this.canGreenDistance = canGreenDistance;
                }

                public void setChangeCause(Object changeCause) {
                    this.changeCause = changeCause;
                }

                public void setCiviDistance(Object civiDistance) {
                    this.civiDistance = civiDistance;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                /**
                 * Accepts any int. Only 1 later makes isColleted return true, so storing 2 for a
                 * collected state would read as false.
                 */
                public void setCollected(int collected) {
                    this.collected = collected;
                }

                public void setCompletDate(Object completDate) {
                    this.completDate = completDate;
                }

                public void setCreateTime(Object createTime) {
                    this.createTime = createTime;
                }

                public void setCulCount(Object culCount) {
                    this.culCount = culCount;
                }

                public void setCulDistance(Object culDistance) {
                    this.culDistance = culDistance;
                }

                public void setDeptCode(Object deptCode) {
                    this.deptCode = deptCode;
                }

                public void setDeptName(Object deptName) {
                    this.deptName = deptName;
                }

                public void setDhtv(Object dhtv) {
                    this.dhtv = dhtv;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                /**
                 * Takes an int, so a fractional distance must be rounded or truncated by the
                 * caller before it is stored.
                 */
                public void setDistance(int distance) {
                    this.distance = distance;
                }

                public void setEdited(Object edited) {
                    this.edited = edited;
                }

                public void setEndAxis(String endAxis) {
                    this.endAxis = endAxis;
                }

                public void setEndDemarType(Object endDemarType) {
                    this.endDemarType = endDemarType;
                }

                /**
                 * No range check is made, so values outside normal coordinate bounds are stored as
                 * given.
                 */
                public void setEndLat(Object endLat) {
                    this.endLat = endLat;
                }

                public void setEndLng(Object endLng) {
                    this.endLng = endLng;
                }

                public void setEndPile(String endPile) {
                    this.endPile = endPile;
                }

                public void setEndPosition(String endPosition) {
                    this.endPosition = endPosition;
                }

                public void setFeeNature(Object feeNature) {
                    this.feeNature = feeNature;
                }

                public void setGbmDistance(Object gbmDistance) {
                    this.gbmDistance = gbmDistance;
                }

                public void setGreeningDistance(Object greeningDistance) {
                    this.greeningDistance = greeningDistance;
                }

                /**
                 * Overwrites the id with no uniqueness check against other entries in the same
                 * list.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public void setIpeae(Object ipeae) {
                    this.ipeae = ipeae;
                }

                /**
                 * Stores any object. Passing Boolean.TRUE, the string "1" or the integer 1 are all
                 * accepted and stay distinct values.
                 */
                public void setIsAroundRd(Object isAroundRd) {
                    this.isAroundRd = isAroundRd;
                }

                public void setIsAvoidTown(Object isAvoidTown) {
                    this.isAvoidTown = isAvoidTown;
                }

                public void setIsBroSec(Object isBroSec) {
                    this.isBroSec = isBroSec;
                }

                public void setIsBuildPla(Object isBuildPla) {
                    this.isBuildPla = isBuildPla;
                }

                public void setIsCgSec(Object isCgSec) {
                    this.isCgSec = isCgSec;
                }

                public void setIsEndDemar(Object isEndDemar) {
                    this.isEndDemar = isEndDemar;
                }

                public void setIsHighSpeed(Object isHighSpeed) {
                    this.isHighSpeed = isHighSpeed;
                }

                public void setIsPartPro(Object isPartPro) {
                    this.isPartPro = isPartPro;
                }

                public void setIsReport(Object isReport) {
                    this.isReport = isReport;
                }

                public void setIsSpecMaint(Object isSpecMaint) {
                    this.isSpecMaint = isSpecMaint;
                }

                public void setIsStartDemar(Object isStartDemar) {
                    this.isStartDemar = isStartDemar;
                }

                public void setIsThroughCity(Object isThroughCity) {
                    this.isThroughCity = isThroughCity;
                }

                public void setIsTraffic(Object isTraffic) {
                    this.isTraffic = isTraffic;
                }

                public void setLandform(Object landform) {
                    this.landform = landform;
                }

                public void setLaneType(String laneType) {
                    this.laneType = laneType;
                }

                public void setMaintDistance(Object maintDistance) {
                    this.maintDistance = maintDistance;
                }

                public void setMaintTypeMoney(Object maintTypeMoney) {
                    this.maintTypeMoney = maintTypeMoney;
                }

                public void setMaintTypeTime(Object maintTypeTime) {
                    this.maintTypeTime = maintTypeTime;
                }

                public void setMaintenance(String maintenance) {
                    this.maintenance = maintenance;
                }

                public void setManagement(String management) {
                    this.management = management;
                }

                public void setMapAxis(String mapAxis) {
                    this.mapAxis = mapAxis;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public void setNewlyBuilt(Object newlyBuilt) {
                    this.newlyBuilt = newlyBuilt;
                }

                public void setOldEndPile(Object oldEndPile) {
                    this.oldEndPile = oldEndPile;
                }

                public void setOldPathCode(Object oldPathCode) {
                    this.oldPathCode = oldPathCode;
                }

                public void setOldPathName(Object oldPathName) {
                    this.oldPathName = oldPathName;
                }

                public void setOldStartPile(Object oldStartPile) {
                    this.oldStartPile = oldStartPile;
                }

                public void setPass(Object pass) {
                    this.pass = pass;
                }

                public void setProPcode(Object proPcode) {
                    this.proPcode = proPcode;
                }

                public void setProPname(Object proPname) {
                    this.proPname = proPname;
                }

                public void setProUcode(Object proUcode) {
                    this.proUcode = proUcode;
                }

                /**
                 * Writes only provUcode1. Each numbered field has its own setter, and none of them
                 * affects the others.
                 */
                public void setProvUcode1(Object provUcode1) {
                    this.provUcode1 = provUcode1;
                }

                public void setProvUcode10(Object provUcode10) {
                    this.provUcode10 = provUcode10;
                }

                public void setProvUcode2(Object provUcode2) {
                    this.provUcode2 = provUcode2;
                }

                public void setProvUcode3(Object provUcode3) {
                    this.provUcode3 = provUcode3;
                }

                public void setProvUcode4(Object provUcode4) {
                    this.provUcode4 = provUcode4;
                }

                public void setProvUcode5(Object provUcode5) {
                    this.provUcode5 = provUcode5;
                }

                public void setProvUcode6(Object provUcode6) {
                    this.provUcode6 = provUcode6;
                }

                public void setProvUcode7(Object provUcode7) {
                    this.provUcode7 = provUcode7;
                }

                public void setProvUcode8(Object provUcode8) {
                    this.provUcode8 = provUcode8;
                }

                public void setProvUcode9(Object provUcode9) {
                    this.provUcode9 = provUcode9;
                }

                /**
                 * Independent of setRdMaintName. Updating one leaves the other unchanged.
                 */
                public void setRdMaintId(int rdMaintId) {
                    this.rdMaintId = rdMaintId;
                }

                public void setRdMaintName(Object rdMaintName) {
                    this.rdMaintName = rdMaintName;
                }

                public void setRdPathCode(String rdPathCode) {
                    this.rdPathCode = rdPathCode;
                }

                public void setRdPathName(String rdPathName) {
                    this.rdPathName = rdPathName;
                }

                public void setRebuild(Object rebuild) {
                    this.rebuild = rebuild;
                }

                public void setRecentRepairs(Object recentRepairs) {
                    this.recentRepairs = recentRepairs;
                }

                public void setRepeatEndPile(Object repeatEndPile) {
                    this.repeatEndPile = repeatEndPile;
                }

                public void setRepeatPathCode(Object repeatPathCode) {
                    this.repeatPathCode = repeatPathCode;
                }

                public void setRepeatSecDept(Object repeatSecDept) {
                    this.repeatSecDept = repeatSecDept;
                }

                public void setRepeatStartPile(Object repeatStartPile) {
                    this.repeatStartPile = repeatStartPile;
                }

                public void setReportRemark(Object reportRemark) {
                    this.reportRemark = reportRemark;
                }

                public void setReserveDistance(Object reserveDistance) {
                    this.reserveDistance = reserveDistance;
                }

                public void setSamplingCode(Object samplingCode) {
                    this.samplingCode = samplingCode;
                }

                /**
                 * Stores the int as given, with no bounds check.
                 */
                public void setSpeed(int speed) {
                    this.speed = speed;
                }

                public void setStartAxis(String startAxis) {
                    this.startAxis = startAxis;
                }

                public void setStartDemarType(Object startDemarType) {
                    this.startDemarType = startDemarType;
                }

                public void setStartLat(Object startLat) {
                    this.startLat = startLat;
                }

                public void setStartLng(Object startLng) {
                    this.startLng = startLng;
                }

                public void setStartPile(String startPile) {
                    this.startPile = startPile;
                }

                public void setStartPosition(String startPosition) {
                    this.startPosition = startPosition;
                }

                public void setSurfaceType(String surfaceType) {
                    this.surfaceType = surfaceType;
                }

                public void setSurfaceWidth(String surfaceWidth) {
                    this.surfaceWidth = surfaceWidth;
                }

                public void setTechGrade(String techGrade) {
                    this.techGrade = techGrade;
                }

                public void setThickness(String thickness) {
                    this.thickness = thickness;
                }

                public void setTimes(int times) {
                    this.times = times;
                }

                public void setTownCode(String townCode) {
                    this.townCode = townCode;
                }

                /**
                 * Takes only a String, unlike ListBean.setTownName, which accepts any object.
                 */
                public void setTownName(String townName) {
                    this.townName = townName;
                }

                public void setTownUserId(Object townUserId) {
                    this.townUserId = townUserId;
                }

                public void setTownUserName(Object townUserName) {
                    this.townUserName = townUserName;
                }

                public void setTrafficDate(Object trafficDate) {
                    this.trafficDate = trafficDate;
                }

                public void setUncorEpile(Object uncorEpile) {
                    this.uncorEpile = uncorEpile;
                }

                public void setUncorPcode(Object uncorPcode) {
                    this.uncorPcode = uncorPcode;
                }

                public void setUncorSpile(Object uncorSpile) {
                    this.uncorSpile = uncorSpile;
                }

                /**
                 * Stores the raw number, and no other field is updated with it.
                 */
                public void setUnfinished(int unfinished) {
                    this.unfinished = unfinished;
                }

                public void setUpdateTime(Object updateTime) {
                    this.updateTime = updateTime;
                }

                public void setVillUserId(Object villUserId) {
                    this.villUserId = villUserId;
                }

                /**
                 * Like every setter here, it returns void, so calls cannot be chained. It performs
                 * no null or type check.
                 */
                public void setVillUserName(Object villUserName) {
                    this.villUserName = villUserName;
                }
            }
        }
    }
}
