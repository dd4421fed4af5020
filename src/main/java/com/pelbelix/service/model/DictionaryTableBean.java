/*
 * Parcelable record for one data-dictionary entry, together with area codes, a selection flag and
 * a count used by list screens. String getters turn null into "", while the int, long and boxed
 * getters return what is stored, so the Long area codes and mTotal can come back null.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching read and write calls. CREATOR rebuilds instances through that constructor.
 */
package com.pelbelix.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

/**
 * 数据字典POJO对象
 */
@NotProguard
public class DictionaryTableBean implements Parcelable {
    private int id;
    private String dictionaryTypeCode;
    private String value;    //数字Key
    private String name;     //对应value的值   汉字
    private int sort;    //选择阶段使用
    private String remark;
    private String createTime;
    private long createUserId;
    private String createUserName;
    private String updateTime;
    private long updateUserId;
    private String updateUserName;
    private int enabled;

    /**
     * The area codes are boxed Longs so that an absent code can stay null; they are parcelled with
     * writeValue for that reason.
     */
    private Long provCode;             //所属区域(省)
    private Long city;             //所属区域(市)
    private Long townid;          //所属区域(区、县)
    private Long villageid;              //所属区域(乡、镇)
    private String areaName;  //所属区域(区、县,乡,镇)名称  如果只要县  准备
    private Long paramAreaid;             //所属区域（当成最后一个Id去填充）
    private int areaid;          //如果指定检索本级  本级需要这个查询  检索当前区域编码必须带的查询条件
    private int indexNo;              //辅助条件  1 2 3 1 2 3 1 2 3 1 2 3
    private String code1;
    private String code2;
    private String code3;
    private String type;              //  cjxx   fixlightAutomaticScanning  页面需要出现不一样的效果type返回1  就是数据本身
    /**
     * Only written to the parcel as a single byte, so the selection state survives being passed
     * between screens.
     */
    private boolean select;    //自己使用的
    /**
     * Boxed so that "no count" (null) is kept apart from zero; it is parcelled with writeValue.
     */
    private Integer mTotal;//  cjxx   另类数量统计展示,数量等于0就不显示,大于0正常显示

    public void setParamAreaid(Long paramAreaid) {
        this.paramAreaid = paramAreaid;
    }

    public String getDictionaryTypeCode() {
        // Null maps to "" here, so callers can compare or concatenate without a null check; the
        // setter still stores null as given.
        return dictionaryTypeCode == null ? "" : dictionaryTypeCode;
    }

    public void setDictionaryTypeCode(String dictionaryTypeCode) {
        this.dictionaryTypeCode = dictionaryTypeCode;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCode1() {
        return code1 == null ? "" : code1;
    }

    public String getCode2() {
        return code2 == null ? "" : code2;
    }

    public String getCode3() {
        return code3 == null ? "" : code3;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getCreateUserName() {
        return createUserName == null ? "" : createUserName;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Unlike the String getters, the area-code getters return null as it is, so unboxing the
     * result to a long can throw NullPointerException.
     */
    public Long getProvCode() {
        return provCode;
    }

    public void setProvCode(Long provCode) {
        this.provCode = provCode;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    public Long getTownid() {
        return townid;
    }

    public void setTownid(Long townid) {
        this.townid = townid;
    }

    public Long getVillageid() {
        return villageid;
    }

    public void setVillageid(Long villageid) {
        this.villageid = villageid;
    }

    public Long getParamAreaid() {
        return paramAreaid;
    }



    public String getAreaName() {
        return areaName == null ? "" : areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getIndexNo() {
        return indexNo;
    }

    public void setIndexNo(int indexNo) {
        this.indexNo = indexNo;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }



    public long getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(long updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName == null ? "" : updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Can return null; assigning the result to an int throws NullPointerException in that case.
     */
    public Integer getmTotal() {
        return mTotal;
    }

    public void setmTotal(Integer mTotal) {
        this.mTotal = mTotal;
    }

    /**
     * Leaves every field at its Java default: ints and longs 0, select false, and the Strings and
     * boxed values null.
     */
    public DictionaryTableBean() {

    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here is a contract with the Parcel constructor; a field added to only one
        // side shifts every later read, e.g. a String added after id would make areaid read from
        // that string's data.
        parcel.writeInt(this.id);
        parcel.writeInt(this.areaid);
        parcel.writeString(this.dictionaryTypeCode);
        parcel.writeString(this.value);
        parcel.writeString(this.name);
        parcel.writeInt(this.indexNo);
        // writeValue stores a type tag ahead of the value, so a null mTotal is read back as null
        // rather than failing.
        parcel.writeValue(this.mTotal);
        // The boolean travels as a byte: 1 for true and 0 for false.
        parcel.writeByte(this.select ? (byte) 1 : (byte) 0);
        parcel.writeString(this.type);
        parcel.writeInt(this.enabled);
        parcel.writeInt(this.sort);
        parcel.writeString(this.code1);
        parcel.writeString(this.code2);
        parcel.writeString(this.code3);
        parcel.writeString(this.areaName);
        parcel.writeString(this.createTime);
        // The user ids are primitive longs, so writeLong here matches readLong on the read side.
        parcel.writeLong(this.createUserId);
        parcel.writeString(this.createUserName);
        parcel.writeString(this.updateTime);
        parcel.writeLong(this.updateUserId);
        parcel.writeString(this.updateUserName);
        parcel.writeString(this.remark);
        // The five Long area codes go last, each with a type tag so that null values survive.
        parcel.writeValue(this.provCode);
        parcel.writeValue(this.city);
        parcel.writeValue(this.townid);
        parcel.writeValue(this.villageid);
        parcel.writeValue(this.paramAreaid);
    }


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, pairing readInt,
     * readString, readLong and readValue with the matching write calls.
     */
    protected DictionaryTableBean(Parcel in) {
        this.id = in.readInt();
        this.areaid = in.readInt();
        this.dictionaryTypeCode = in.readString();
        this.value = in.readString();
        this.name = in.readString();
        this.indexNo = in.readInt();
        // readValue returns Object, so the cast restores the Integer; a null written earlier comes
        // back as null.
        this.mTotal = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1/0 written for select.
        this.select = in.readByte() != 0;
        this.type = in.readString();
        this.enabled = in.readInt();
        this.sort = in.readInt();
        this.code1 = in.readString();
        this.code2 = in.readString();
        this.code3 = in.readString();
        this.areaName = in.readString();
        this.createTime = in.readString();
        this.createUserId = in.readLong();
        this.createUserName = in.readString();
        this.updateTime = in.readString();
        this.updateUserId = in.readLong();
        this.updateUserName = in.readString();
        this.remark = in.readString();
        // Each area code is cast back from readValue and stays null if null was written.
        this.provCode = (Long) in.readValue(Long.class.getClassLoader());
        this.city = (Long) in.readValue(Long.class.getClassLoader());
        this.townid = (Long) in.readValue(Long.class.getClassLoader());
        this.villageid = (Long) in.readValue(Long.class.getClassLoader());
        this.paramAreaid = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Parcel readers look up CREATOR to rebuild a bean; createFromParcel goes through the
     * protected constructor above and newArray sizes typed arrays.
     */
    public static final Creator<DictionaryTableBean> CREATOR = new Creator<DictionaryTableBean>() {
        @Override
        public DictionaryTableBean createFromParcel(Parcel source) {
            return new DictionaryTableBean(source);
        }

        @Override
        public DictionaryTableBean[] newArray(int size) {
            return new DictionaryTableBean[size];
        }
    };
}
