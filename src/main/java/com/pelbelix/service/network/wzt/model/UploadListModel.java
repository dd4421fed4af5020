/*
 * Holds one page of records together with the figures that describe the page, as plain stored
 * state with no logic linking one field to another. The outer class keeps page numbers, counts,
 * row bounds, navigation flags and a strip of page numbers, and setList attaches the page's
 * records as ListBean objects. Nothing here computes one paging value from another, so pages,
 * hasNextPage or isLastPage agree with total and pageNum only when whatever fills them supplies
 * matching numbers. The only transformation is in ListBean's faultFile pair: the setter strips
 * every k and K, and the getter puts back a single leading K.
 */
package com.pelbelix.service.network.wzt.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both this class and the nested ListBean implement Serializable, but Java serialization also
 * writes the objects held in list, navigatepageNums and orderBy. If any of those is an object
 * whose class is not serializable, writeObject throws NotSerializableException.
 */
public class UploadListModel extends BaseModel implements Serializable {

    /**
     * The int paging fields start at 0 and the boolean flags at false when nothing sets them. A
     * zero pageNum or total therefore cannot by itself tell a page that was filled with zeros from
     * one that was never filled.
     */
    private int pageNum;
    private int pageSize;
    private int size;
    private int startRow;
    private int endRow;
    private int total;
    private int pages;
    private int prePage;
    private int nextPage;
    /**
     * The field names keep their own "is" prefix, so the accessors come out as isIsFirstPage and
     * setIsFirstPage. Under JavaBeans naming that pair maps to a property called isFirstPage, and
     * renaming either the field or the accessors changes that property name.
     */
    private boolean isFirstPage;
    private boolean isLastPage;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private int navigatePages;
    private int lastPage;
    private int firstPage;
    /**
     * Typed as Object, so it holds whatever value was set, with no conversion. It is null when
     * never set, and callers must check its runtime type before casting.
     */
    private Object orderBy;
    /**
     * Holds the records of this one page only. The setter stores the caller's list reference
     * rather than a copy.
     */
    private List<ListBean> list;
    /**
     * Elements are Integer objects, so unlike the int fields an entry may be null. Unboxing a null
     * entry into an int throws NullPointerException.
     */
    private List<Integer> navigatepageNums;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Returns the stored flag unchanged. It is not derived from pageNum or firstPage, so it can
     * disagree with them if they were set separately.
     */
    public boolean isIsFirstPage() {
        return isFirstPage;
    }

    public void setIsFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getNavigatePages() {
        return navigatePages;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public Object getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Object orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Returns the same list instance that setList stored, so adding or removing items through it
     * changes this model's contents. It returns null if setList was never called or was given
     * null.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<Integer> getNavigatepageNums() {
        return navigatepageNums;
    }

    public void setNavigatepageNums(List<Integer> navigatepageNums) {
        this.navigatepageNums = navigatepageNums;
    }

    /**
     * One record of the page. It is a static nested class, so an instance can be created without
     * an outer UploadListModel, and it is the element type of the outer list.
     */
    public static class ListBean implements Serializable {

        /**
         * The int and long fields default to 0 and the Object and String fields to null. An absent
         * id such as townid or villageid therefore reads back as 0, while an absent Object field
         * reads back as null.
         */
        private int id;
        private int eventId;
        private String mapAxis;
        private String eventCode;
        private String rdPathCode;
        /**
         * Stored as a plain long with no conversion or validation. The setter accepts any value,
         * including 0 or a negative number.
         */
        private long createTime;
        private String applyUserName;
        private String currentUserName;
        private String perstion;
        /**
         * Like the other Object-typed fields in this record, this takes a value of any type. The
         * getter hands back that exact object, so a reader has to test its type before casting.
         */
        private Object idNumber;
        private String eventName;
        private Object amountMoney;
        private Object totalPirce;
        private int preUserId;
        private int eventSign;
        private int auditLevel;
        /**
         * Through setFaultFile it holds text with every k and K removed. getFaultFile then adds a
         * single leading K, so the stored and returned values differ.
         */
        private String faultFile;
        private String startPosition;
        private String endPosition;
        private Object faultWide;
        private Object faultHigh;
        private Object faultLong;
        private Object faultUseUp;
        private Object bankNumber;
        private Object bankOfDeposit;
        private int eventState;
        private String eventParentCode;
        private int eventLevel;
        private Object buttPerson;
        private Object companyOrPersonal;
        private Object buttTel;
        private long termTime;
        private String reason;
        private int currentUserAuthType;
        private Object organizationCode;
        private int rightUserId;
        private int townid;
        private int areaid;
        private String rdPathName;
        private String rdSectionCode;
        private String rdSectionTown;
        private int cityid;
        private int isHandle;
        private int adminUserId;
        private Object preUserAuthType;
        private Object fromGuaranteeName;
        private Object fromGuaranteeLocation;
        private Object fromNc;
        private Object payee;
        private Object payeeTel;
        private Object endTime;
        private Object fromVillage;
        private Object auditUserId;
        private Object auditUserName;
        private int nextUserCount;
        private int villageid;

        // Prefixes "K" when the stored name contains neither "k" nor "K"
        public String getFaultFile() {
            // Null and empty are handled the same way, so this getter never returns null. Example:
            // a record whose setter was never called has faultFile null and reads back as "".
            if (faultFile!=null && !faultFile.isEmpty()){
                // String.contains is case-sensitive, so both letters are tested. Example: stored
                // "123" has neither letter and is returned as "K123".
                if (!faultFile.contains("k") && !faultFile.contains("K")){
                    return "K"+faultFile;
                }else {
                        // The setter never leaves a k or K in the field, so this branch runs only
                        // for a value put there some other way, such as by reflection. Such a
                        // value is returned exactly as stored, for example "K9" stays "K9".
                        return  faultFile;
                }
            }else {
                return "";
            }
        }

        /**
         * Strips "k" and "K" so that the getter can add exactly one back at the front. The
         * position of the letter is not kept: "1K2" is stored as "12" and read back as "K12". A
         * null argument throws NullPointerException at the first contains call.
         */
        public void setFaultFile(String faultFile) {
            // String.replace removes every occurrence, not just the first, and the lowercase pass
            // and the uppercase pass are independent of each other. Example: "k1k2" becomes "12"
            // here and reads back as "K12".
            if (faultFile.contains("k")){
                faultFile = faultFile.replace("k","");
            }
            if (faultFile.contains("K")){
                faultFile = faultFile.replace("K","");
            }
            // The stored value can end up empty. Example: "kK" is stored as "", and the getter
            // then returns "" rather than "K", because the empty check runs before the prefix is
            // added.
            this.faultFile = faultFile;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEventId() {
            return eventId;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }

        public String getMapAxis() {
            return mapAxis;
        }

        public void setMapAxis(String mapAxis) {
            this.mapAxis = mapAxis;
        }

        public String getEventCode() {
            return eventCode;
        }

        public void setEventCode(String eventCode) {
            this.eventCode = eventCode;
        }

        public String getRdPathCode() {
            return rdPathCode;
        }

        public void setRdPathCode(String rdPathCode) {
            this.rdPathCode = rdPathCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getApplyUserName() {
            return applyUserName;
        }

        public void setApplyUserName(String applyUserName) {
            this.applyUserName = applyUserName;
        }

        public String getCurrentUserName() {
            return currentUserName;
        }

        public void setCurrentUserName(String currentUserName) {
            this.currentUserName = currentUserName;
        }

        public String getPerstion() {
            return perstion;
        }

        public void setPerstion(String perstion) {
            this.perstion = perstion;
        }

        public Object getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(Object idNumber) {
            this.idNumber = idNumber;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public Object getAmountMoney() {
            return amountMoney;
        }

        public void setAmountMoney(Object amountMoney) {
            this.amountMoney = amountMoney;
        }

        public Object getTotalPirce() {
            return totalPirce;
        }

        public void setTotalPirce(Object totalPirce) {
            this.totalPirce = totalPirce;
        }

        public int getPreUserId() {
            return preUserId;
        }

        public void setPreUserId(int preUserId) {
            this.preUserId = preUserId;
        }

        public int getEventSign() {
            return eventSign;
        }

        public void setEventSign(int eventSign) {
            this.eventSign = eventSign;
        }

        public int getAuditLevel() {
            return auditLevel;
        }

        public void setAuditLevel(int auditLevel) {
            this.auditLevel = auditLevel;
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

        /**
         * faultWide, faultHigh, faultLong and faultUseUp are each typed Object and stored as
         * given. Nothing converts them to numbers, so a reader must cast them after checking their
         * runtime type.
         */
        public Object getFaultWide() {
            return faultWide;
        }

        public void setFaultWide(Object faultWide) {
            this.faultWide = faultWide;
        }

        public Object getFaultHigh() {
            return faultHigh;
        }

        public void setFaultHigh(Object faultHigh) {
            this.faultHigh = faultHigh;
        }

        public Object getFaultLong() {
            return faultLong;
        }

        public void setFaultLong(Object faultLong) {
            this.faultLong = faultLong;
        }

        public Object getFaultUseUp() {
            return faultUseUp;
        }

        public void setFaultUseUp(Object faultUseUp) {
            this.faultUseUp = faultUseUp;
        }

        public Object getBankNumber() {
            return bankNumber;
        }

        public void setBankNumber(Object bankNumber) {
            this.bankNumber = bankNumber;
        }

        public Object getBankOfDeposit() {
            return bankOfDeposit;
        }

        public void setBankOfDeposit(Object bankOfDeposit) {
            this.bankOfDeposit = bankOfDeposit;
        }

        public int getEventState() {
            return eventState;
        }

        public void setEventState(int eventState) {
            this.eventState = eventState;
        }

        public String getEventParentCode() {
            return eventParentCode;
        }

        public void setEventParentCode(String eventParentCode) {
            this.eventParentCode = eventParentCode;
        }

        public int getEventLevel() {
            return eventLevel;
        }

        public void setEventLevel(int eventLevel) {
            this.eventLevel = eventLevel;
        }

        public Object getButtPerson() {
            return buttPerson;
        }

        public void setButtPerson(Object buttPerson) {
            this.buttPerson = buttPerson;
        }

        public Object getCompanyOrPersonal() {
            return companyOrPersonal;
        }

        public void setCompanyOrPersonal(Object companyOrPersonal) {
            this.companyOrPersonal = companyOrPersonal;
        }

        public Object getButtTel() {
            return buttTel;
        }

        public void setButtTel(Object buttTel) {
            this.buttTel = buttTel;
        }

        /**
         * Like createTime, this is a long that defaults to 0 when never set. No relation between
         * the two values is checked here.
         */
        public long getTermTime() {
            return termTime;
        }

        public void setTermTime(long termTime) {
            this.termTime = termTime;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCurrentUserAuthType() {
            return currentUserAuthType;
        }

        public void setCurrentUserAuthType(int currentUserAuthType) {
            this.currentUserAuthType = currentUserAuthType;
        }

        public Object getOrganizationCode() {
            return organizationCode;
        }

        public void setOrganizationCode(Object organizationCode) {
            this.organizationCode = organizationCode;
        }

        public int getRightUserId() {
            return rightUserId;
        }

        public void setRightUserId(int rightUserId) {
            this.rightUserId = rightUserId;
        }

        public int getTownid() {
            return townid;
        }

        public void setTownid(int townid) {
            this.townid = townid;
        }

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getRdPathName() {
            return rdPathName;
        }

        public void setRdPathName(String rdPathName) {
            this.rdPathName = rdPathName;
        }

        public String getRdSectionCode() {
            return rdSectionCode;
        }

        public void setRdSectionCode(String rdSectionCode) {
            this.rdSectionCode = rdSectionCode;
        }

        public String getRdSectionTown() {
            return rdSectionTown;
        }

        public void setRdSectionTown(String rdSectionTown) {
            this.rdSectionTown = rdSectionTown;
        }

        public int getCityid() {
            return cityid;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public int getIsHandle() {
            return isHandle;
        }

        public void setIsHandle(int isHandle) {
            this.isHandle = isHandle;
        }

        public int getAdminUserId() {
            return adminUserId;
        }

        public void setAdminUserId(int adminUserId) {
            this.adminUserId = adminUserId;
        }

        public Object getPreUserAuthType() {
            return preUserAuthType;
        }

        public void setPreUserAuthType(Object preUserAuthType) {
            this.preUserAuthType = preUserAuthType;
        }

        public Object getFromGuaranteeName() {
            return fromGuaranteeName;
        }

        public void setFromGuaranteeName(Object fromGuaranteeName) {
            this.fromGuaranteeName = fromGuaranteeName;
        }

        public Object getFromGuaranteeLocation() {
            return fromGuaranteeLocation;
        }

        public void setFromGuaranteeLocation(Object fromGuaranteeLocation) {
            this.fromGuaranteeLocation = fromGuaranteeLocation;
        }

        public Object getFromNc() {
            return fromNc;
        }

        public void setFromNc(Object fromNc) {
            this.fromNc = fromNc;
        }

        public Object getPayee() {
            return payee;
        }

        public void setPayee(Object payee) {
            this.payee = payee;
        }

        public Object getPayeeTel() {
            return payeeTel;
        }

        public void setPayeeTel(Object payeeTel) {
            this.payeeTel = payeeTel;
        }

        /**
         * Unlike createTime and termTime, which are long, endTime is an Object. It stays null when
         * unset and is never converted to the long form.
         */
        public Object getEndTime() {
            return endTime;
        }

        public void setEndTime(Object endTime) {
            this.endTime = endTime;
        }

        public Object getFromVillage() {
            return fromVillage;
        }

        public void setFromVillage(Object fromVillage) {
            this.fromVillage = fromVillage;
        }

        public Object getAuditUserId() {
            return auditUserId;
        }

        public void setAuditUserId(Object auditUserId) {
            this.auditUserId = auditUserId;
        }

        public Object getAuditUserName() {
            return auditUserName;
        }

        public void setAuditUserName(Object auditUserName) {
            this.auditUserName = auditUserName;
        }

        /**
         * A plain int that is stored as given, with no range check. It defaults to 0 when the
         * record never receives it.
         */
        public int getNextUserCount() {
            return nextUserCount;
        }

        public void setNextUserCount(int nextUserCount) {
            this.nextUserCount = nextUserCount;
        }

        public int getVillageid() {
            return villageid;
        }

        public void setVillageid(int villageid) {
            this.villageid = villageid;
        }
    }
}
