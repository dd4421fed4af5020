/*
 * Holds one row of patrol statistics as a mutable bean that Android can pass between components by
 * flattening it into a Parcel. Values come in through the setters, or they are rebuilt from a
 * Parcel by the protected constructor (reached through CREATOR) or by readFromParcel.
 * writeToParcel flattens them. All three parcel routines walk the same 69 fields in the same fixed
 * order, and that shared order is the only thing that lines a reader up with a writer. Every
 * String getter turns a null field into an empty string, while Long and Integer getters return
 * whatever is stored, null included.
 */
package com.pelbelix.patrol.patrol.ui.patrol.model.statistical;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbelix.service.utils.annotation.NotProguard;

@NotProguard
public class StatisticalHNZGYPatrol implements Parcelable {

    /**
     * Every numeric field is a boxed Long or Integer, so null is a legal "no value" state. It
     * survives parceling because these fields go through writeValue/readValue rather than
     * primitive writeLong/readLong.
     */
    private Long id;
    private Long createTime;
    private String remark;

    /**
     * Declaration order here matches the parcel order used by all three parcel routines, so
     * reordering these fields is harmless only if the read and write sequences are left untouched.
     */
    private Long provCode;

    private Long city;

    private Long areaid;

    private Long townid;

    private Long villageid;
    /**
     * Placed directly after villageid in every parcel routine, and read back as a Long with the
     * same class loader as its neighbours.
     */
    private Long paramAreaid;

    private String areaName;

    private Long userId;

    private String displayName;

    /**
     * Integer, unlike the Long totalInspect declared right after it. The two types must keep
     * matching their casts in the read routines, or readValue returns a Long where an Integer cast
     * is expected and throws ClassCastException.
     */
    private Integer assignRoad;

    /**
     * Sits between assignRoad and assignBridge in the parcel stream as well as here, so it cannot
     * be moved into a separate block without changing all three routines.
     */
    private Long totalInspect;

    private Integer assignBridge;

    private Integer assignTunnel;

    private Integer assignCulvert;

    /**
     * A String, so it goes through writeString/readString rather than writeValue/readValue.
     */
    private String yearMonthKey;

    private Integer userAuthType;

    private Integer authTypeDetail;

    /**
     * The day, night and often groups each hold the same twelve fields in the same order:
     * InspectTotal, EffeDistance, Duration, Rate, Flow, FlowRate, Bridge, Tunnel, Culvert,
     * Standard, NeedStandard, Already. The parcel routines repeat that order group by group.
     */
    private Long dayInspectTotal;

    private Long dayEffeDistance;

    private Long dayDuration;

    private String dayRate;

    private Integer dayFlow;

    /**
     * Takes the FlowRate slot of the day group (compare nightFlowRate and oftenFlowRate), and
     * keeps this spelling in its getter and setter.
     */
    private String datFlowRate;

    private Integer dayBridge;

    private Integer dayTunnel;

    private Integer dayCulvert;

    private Integer dayStandard;

    private Integer dayNeedStandard;

    private Integer dayAlready;

    /**
     * The night group mirrors the day group field for field, including which members are Long,
     * Integer or String.
     */
    private Long nightInspectTotal;

    private Long nightEffeDistance;

    private Long nightDuration;

    private String nightRate;

    private Integer nightFlow;

    private String nightFlowRate;

    private Integer nightBridge;

    private Integer nightTunnel;

    private Integer nightCulvert;

    private Integer nightStandard;

    private Integer nightNeedStandard;

    private Integer nightAlready;

    /**
     * The often group is the third copy of the same twelve-field layout and is parceled right
     * after the night group.
     */
    private Long oftenInspectTotal;

    private Long oftenEffeDistance;

    private Long oftenDuration;

    private String oftenRate;

    private Integer oftenFlow;

    private String oftenFlowRate;

    private Integer oftenBridge;

    private Integer oftenTunnel;

    private Integer oftenCulvert;

    private Integer oftenStandard;

    private Integer oftenNeedStandard;

    private Integer oftenAlready;

    /**
     * Most fields ending in Format are Strings. The three Duration Format fields are Long, so they
     * are parceled with writeValue/readValue while their neighbours use writeString/readString.
     */
    private String totalInspectFormat;

    private String dayInspectTotalFormat;

    private String dayEffeDistanceFormat;

    /**
     * Long, not String, so getDayDurationFormat can return null instead of an empty string.
     */
    private Long dayDurationFormat;

    private String nightInspectTotalFormat;

    private String nightEffeDistanceFormat;

    private Long nightDurationFormat;

    private String oftenInspectTotalFormat;

    private String oftenEffeDistanceFormat;

    private Long oftenDurationFormat;

    /**
     * The three CompleteRate strings are the last values in the parcel stream, and any field added
     * after them must also be appended last in all three routines.
     */
    private String dayCompleteRate;

    private String nightCompleteRate;

    private String oftenCompleteRate;

    /**
     * Leaves all 69 fields null, so a fresh instance yields "" from each String getter and null
     * from each numeric getter until setters run.
     */
    public StatisticalHNZGYPatrol() {
    }

    /**
     * Overwrites every field of an existing instance from the parcel's current position, using
     * exactly the sequence the protected constructor uses. The caller must place the parcel at the
     * start of data written by writeToParcel, since starting anywhere else shifts every field by
     * one or more slots.
     */
    public void readFromParcel(Parcel source) {
        // readValue returns Object according to the type tag that writeValue stored. A Long tag
        // gives a Long, a null tag gives null (and casting null succeeds), but any other tag makes
        // this cast throw ClassCastException.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.createTime = (Long) source.readValue(Long.class.getClassLoader());
        // Pairs with writeString, which stores a length and characters, not a type tag. Reading it
        // with readValue, or a writeValue slot with readString, misinterprets the bytes and throws
        // every later field out of place.
        this.remark = source.readString();
        this.provCode = (Long) source.readValue(Long.class.getClassLoader());
        this.city = (Long) source.readValue(Long.class.getClassLoader());
        this.areaid = (Long) source.readValue(Long.class.getClassLoader());
        this.townid = (Long) source.readValue(Long.class.getClassLoader());
        this.villageid = (Long) source.readValue(Long.class.getClassLoader());
        this.paramAreaid = (Long) source.readValue(Long.class.getClassLoader());
        this.areaName = source.readString();
        this.userId = (Long) source.readValue(Long.class.getClassLoader());
        this.displayName = source.readString();
        // The first Integer read. Integer and Long slots interleave here in the same way as in
        // writeToParcel, so each cast must match the field type used when writing.
        this.assignRoad = (Integer) source.readValue(Integer.class.getClassLoader());
        this.totalInspect = (Long) source.readValue(Long.class.getClassLoader());
        this.assignBridge = (Integer) source.readValue(Integer.class.getClassLoader());
        this.assignTunnel = (Integer) source.readValue(Integer.class.getClassLoader());
        this.assignCulvert = (Integer) source.readValue(Integer.class.getClassLoader());
        this.yearMonthKey = source.readString();
        this.userAuthType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.authTypeDetail = (Integer) source.readValue(Integer.class.getClassLoader());
        // The day group starts here, followed by the night group from nightInspectTotal and the
        // often group from oftenInspectTotal, each in its declared twelve-field order.
        this.dayInspectTotal = (Long) source.readValue(Long.class.getClassLoader());
        this.dayEffeDistance = (Long) source.readValue(Long.class.getClassLoader());
        this.dayDuration = (Long) source.readValue(Long.class.getClassLoader());
        this.dayRate = source.readString();
        this.dayFlow = (Integer) source.readValue(Integer.class.getClassLoader());
        // Read between dayFlow and dayBridge, the same slot that nightFlowRate and oftenFlowRate
        // occupy in their groups.
        this.datFlowRate = source.readString();
        this.dayBridge = (Integer) source.readValue(Integer.class.getClassLoader());
        this.dayTunnel = (Integer) source.readValue(Integer.class.getClassLoader());
        this.dayCulvert = (Integer) source.readValue(Integer.class.getClassLoader());
        this.dayStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.dayNeedStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.dayAlready = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightInspectTotal = (Long) source.readValue(Long.class.getClassLoader());
        this.nightEffeDistance = (Long) source.readValue(Long.class.getClassLoader());
        this.nightDuration = (Long) source.readValue(Long.class.getClassLoader());
        this.nightRate = source.readString();
        this.nightFlow = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightFlowRate = source.readString();
        this.nightBridge = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightTunnel = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightCulvert = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightNeedStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.nightAlready = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenInspectTotal = (Long) source.readValue(Long.class.getClassLoader());
        this.oftenEffeDistance = (Long) source.readValue(Long.class.getClassLoader());
        this.oftenDuration = (Long) source.readValue(Long.class.getClassLoader());
        this.oftenRate = source.readString();
        this.oftenFlow = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenFlowRate = source.readString();
        this.oftenBridge = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenTunnel = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenCulvert = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenNeedStandard = (Integer) source.readValue(Integer.class.getClassLoader());
        this.oftenAlready = (Integer) source.readValue(Integer.class.getClassLoader());
        // From here the Format block mixes strings and Longs: each DurationFormat is read with
        // readValue, and the other Format fields with readString.
        this.totalInspectFormat = source.readString();
        this.dayInspectTotalFormat = source.readString();
        this.dayEffeDistanceFormat = source.readString();
        // A Long read through readValue in the middle of string reads. Changing this field to a
        // String would require readString here and writeString in writeToParcel at the matching
        // position.
        this.dayDurationFormat = (Long) source.readValue(Long.class.getClassLoader());
        this.nightInspectTotalFormat = source.readString();
        this.nightEffeDistanceFormat = source.readString();
        this.nightDurationFormat = (Long) source.readValue(Long.class.getClassLoader());
        this.oftenInspectTotalFormat = source.readString();
        this.oftenEffeDistanceFormat = source.readString();
        this.oftenDurationFormat = (Long) source.readValue(Long.class.getClassLoader());
        // The final three reads. A parcel written with fewer fields would leave these reading past
        // the end of this object's data.
        this.dayCompleteRate = source.readString();
        this.nightCompleteRate = source.readString();
        this.oftenCompleteRate = source.readString();
    }

    /**
     * Writes all 69 fields in declaration order and ignores flags. For example, with id = 7L,
     * createTime = null and remark = null, the stream starts with a Long tag plus 7, then a null
     * tag, then writeString's null marker. Reading back yields 7L, null and null, because
     * writeValue and writeString each record null explicitly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Writing a boxed Long through writeValue records its type tag, which is what lets the
        // matching readValue cast back to Long.
        dest.writeValue(this.id);
        dest.writeValue(this.createTime);
        // writeString accepts null, so no null check is needed before any String field is written.
        dest.writeString(this.remark);
        dest.writeValue(this.provCode);
        dest.writeValue(this.city);
        dest.writeValue(this.areaid);
        dest.writeValue(this.townid);
        dest.writeValue(this.villageid);
        dest.writeValue(this.paramAreaid);
        dest.writeString(this.areaName);
        dest.writeValue(this.userId);
        dest.writeString(this.displayName);
        dest.writeValue(this.assignRoad);
        dest.writeValue(this.totalInspect);
        dest.writeValue(this.assignBridge);
        dest.writeValue(this.assignTunnel);
        dest.writeValue(this.assignCulvert);
        dest.writeString(this.yearMonthKey);
        dest.writeValue(this.userAuthType);
        dest.writeValue(this.authTypeDetail);
        // The day, night and often blocks are written in that order and must match the read order
        // in readFromParcel and the protected constructor.
        dest.writeValue(this.dayInspectTotal);
        dest.writeValue(this.dayEffeDistance);
        dest.writeValue(this.dayDuration);
        dest.writeString(this.dayRate);
        dest.writeValue(this.dayFlow);
        // Written in the day group's FlowRate slot, between dayFlow and dayBridge, to match its
        // read position.
        dest.writeString(this.datFlowRate);
        dest.writeValue(this.dayBridge);
        dest.writeValue(this.dayTunnel);
        dest.writeValue(this.dayCulvert);
        dest.writeValue(this.dayStandard);
        dest.writeValue(this.dayNeedStandard);
        dest.writeValue(this.dayAlready);
        dest.writeValue(this.nightInspectTotal);
        dest.writeValue(this.nightEffeDistance);
        dest.writeValue(this.nightDuration);
        dest.writeString(this.nightRate);
        dest.writeValue(this.nightFlow);
        dest.writeString(this.nightFlowRate);
        dest.writeValue(this.nightBridge);
        dest.writeValue(this.nightTunnel);
        dest.writeValue(this.nightCulvert);
        dest.writeValue(this.nightStandard);
        dest.writeValue(this.nightNeedStandard);
        dest.writeValue(this.nightAlready);
        dest.writeValue(this.oftenInspectTotal);
        dest.writeValue(this.oftenEffeDistance);
        dest.writeValue(this.oftenDuration);
        dest.writeString(this.oftenRate);
        dest.writeValue(this.oftenFlow);
        dest.writeString(this.oftenFlowRate);
        dest.writeValue(this.oftenBridge);
        dest.writeValue(this.oftenTunnel);
        dest.writeValue(this.oftenCulvert);
        dest.writeValue(this.oftenStandard);
        dest.writeValue(this.oftenNeedStandard);
        dest.writeValue(this.oftenAlready);
        // The Format block begins. Its three DurationFormat entries use writeValue because those
        // fields are Long.
        dest.writeString(this.totalInspectFormat);
        dest.writeString(this.dayInspectTotalFormat);
        dest.writeString(this.dayEffeDistanceFormat);
        dest.writeValue(this.dayDurationFormat);
        dest.writeString(this.nightInspectTotalFormat);
        dest.writeString(this.nightEffeDistanceFormat);
        dest.writeValue(this.nightDurationFormat);
        dest.writeString(this.oftenInspectTotalFormat);
        dest.writeString(this.oftenEffeDistanceFormat);
        dest.writeValue(this.oftenDurationFormat);
        // The three CompleteRate strings close the stream, and readers expect nothing after
        // oftenCompleteRate.
        dest.writeString(this.dayCompleteRate);
        dest.writeString(this.nightCompleteRate);
        dest.writeString(this.oftenCompleteRate);
    }

    /**
     * Rebuilds an instance from a parcel with the same sequence as readFromParcel, so a field
     * added, removed or retyped must be changed here, in readFromParcel, in writeToParcel and in
     * the declarations together.
     */
    protected StatisticalHNZGYPatrol(Parcel in) {
        // Reads resume at the parcel's current position, which CREATOR leaves where the platform
        // put it for this object.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.remark = in.readString();
        this.provCode = (Long) in.readValue(Long.class.getClassLoader());
        this.city = (Long) in.readValue(Long.class.getClassLoader());
        this.areaid = (Long) in.readValue(Long.class.getClassLoader());
        this.townid = (Long) in.readValue(Long.class.getClassLoader());
        this.villageid = (Long) in.readValue(Long.class.getClassLoader());
        this.paramAreaid = (Long) in.readValue(Long.class.getClassLoader());
        this.areaName = in.readString();
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.displayName = in.readString();
        this.assignRoad = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalInspect = (Long) in.readValue(Long.class.getClassLoader());
        this.assignBridge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.assignTunnel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.assignCulvert = (Integer) in.readValue(Integer.class.getClassLoader());
        this.yearMonthKey = in.readString();
        this.userAuthType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.authTypeDetail = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayInspectTotal = (Long) in.readValue(Long.class.getClassLoader());
        this.dayEffeDistance = (Long) in.readValue(Long.class.getClassLoader());
        this.dayDuration = (Long) in.readValue(Long.class.getClassLoader());
        this.dayRate = in.readString();
        this.dayFlow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.datFlowRate = in.readString();
        this.dayBridge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayTunnel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayCulvert = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayNeedStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dayAlready = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightInspectTotal = (Long) in.readValue(Long.class.getClassLoader());
        this.nightEffeDistance = (Long) in.readValue(Long.class.getClassLoader());
        this.nightDuration = (Long) in.readValue(Long.class.getClassLoader());
        this.nightRate = in.readString();
        this.nightFlow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightFlowRate = in.readString();
        this.nightBridge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightTunnel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightCulvert = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightNeedStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nightAlready = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenInspectTotal = (Long) in.readValue(Long.class.getClassLoader());
        this.oftenEffeDistance = (Long) in.readValue(Long.class.getClassLoader());
        this.oftenDuration = (Long) in.readValue(Long.class.getClassLoader());
        this.oftenRate = in.readString();
        this.oftenFlow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenFlowRate = in.readString();
        this.oftenBridge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenTunnel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenCulvert = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenNeedStandard = (Integer) in.readValue(Integer.class.getClassLoader());
        this.oftenAlready = (Integer) in.readValue(Integer.class.getClassLoader());
        // Format values start here: strings, with readValue only for the DurationFormat Longs at
        // each group's third slot.
        this.totalInspectFormat = in.readString();
        this.dayInspectTotalFormat = in.readString();
        this.dayEffeDistanceFormat = in.readString();
        this.dayDurationFormat = (Long) in.readValue(Long.class.getClassLoader());
        this.nightInspectTotalFormat = in.readString();
        this.nightEffeDistanceFormat = in.readString();
        this.nightDurationFormat = (Long) in.readValue(Long.class.getClassLoader());
        this.oftenInspectTotalFormat = in.readString();
        this.oftenEffeDistanceFormat = in.readString();
        this.oftenDurationFormat = (Long) in.readValue(Long.class.getClassLoader());
        this.dayCompleteRate = in.readString();
        this.nightCompleteRate = in.readString();
        // The last read mirrors the last write of oftenCompleteRate.
        this.oftenCompleteRate = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static field named CREATOR to rebuild
     * instances, so its name and modifiers cannot change.
     */
    public static final Creator<StatisticalHNZGYPatrol> CREATOR = new Creator<StatisticalHNZGYPatrol>() {
        @Override
        public StatisticalHNZGYPatrol createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads all 69 fields in order.
            return new StatisticalHNZGYPatrol(source);
        }

        @Override
        public StatisticalHNZGYPatrol[] newArray(int size) {
            // Returns an array of the requested size filled with nulls. No instances are created
            // until createFromParcel runs for each element.
            return new StatisticalHNZGYPatrol[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because every field is a boxed number or a String, none of which is a file
        // descriptor needing special parcel handling.
        return 0;
    }

    /**
     * Maps null to "", so callers can show or concatenate the name without a null check. After
     * setAreaName(null) or a parceled null, the field stays null and only this getter hides it.
     */
    public String getAreaName() {
        if (areaName == null) {
            return "";
        }
        return areaName;
    }

    /**
     * May return null, for example on a new instance, so unboxing the result directly into a long
     * throws NullPointerException.
     */
    public Long getAreaid() {
        return areaid;
    }

    public Integer getAssignBridge() {
        return assignBridge;
    }

    public Integer getAssignCulvert() {
        return assignCulvert;
    }

    /**
     * Returns the stored Integer unchanged, null included, unlike the String getters.
     */
    public Integer getAssignRoad() {
        return assignRoad;
    }

    public Integer getAssignTunnel() {
        return assignTunnel;
    }

    public Integer getAuthTypeDetail() {
        return authTypeDetail;
    }

    public Long getCity() {
        return city;
    }

    /**
     * No default is supplied, so null comes back whenever the field was never set or was parceled
     * as null.
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * Same null-to-empty rule as the other String getters, for the field read in the day group's
     * FlowRate slot.
     */
    public String getDatFlowRate() {
        if (datFlowRate == null) {
            return "";
        }
        return datFlowRate;
    }

    public Integer getDayAlready() {
        return dayAlready;
    }

    public Integer getDayBridge() {
        return dayBridge;
    }

    /**
     * An empty string here can mean either that the field was null or that it actually held "",
     * because the getter does not distinguish the two.
     */
    public String getDayCompleteRate() {
        if (dayCompleteRate == null) {
            return "";
        }
        return dayCompleteRate;
    }

    public Integer getDayCulvert() {
        return dayCulvert;
    }

    public Long getDayDuration() {
        return dayDuration;
    }

    /**
     * Unlike the String Format getters, this one returns a Long with no default and can be null.
     */
    public Long getDayDurationFormat() {
        return dayDurationFormat;
    }

    public Long getDayEffeDistance() {
        return dayEffeDistance;
    }

    public String getDayEffeDistanceFormat() {
        if (dayEffeDistanceFormat == null) {
            return "";
        }
        return dayEffeDistanceFormat;
    }

    public Integer getDayFlow() {
        return dayFlow;
    }

    /**
     * The raw Long counterpart of getDayInspectTotalFormat, and the two are stored and parceled
     * independently.
     */
    public Long getDayInspectTotal() {
        return dayInspectTotal;
    }

    public String getDayInspectTotalFormat() {
        if (dayInspectTotalFormat == null) {
            return "";
        }
        return dayInspectTotalFormat;
    }

    public Integer getDayNeedStandard() {
        return dayNeedStandard;
    }

    public String getDayRate() {
        if (dayRate == null) {
            return "";
        }
        return dayRate;
    }

    public Integer getDayStandard() {
        return dayStandard;
    }

    public Integer getDayTunnel() {
        return dayTunnel;
    }

    /**
     * An absent name therefore shows up as "" rather than the text "null" when displayed.
     */
    public String getDisplayName() {
        if (displayName == null) {
            return "";
        }
        return displayName;
    }

    /**
     * Null until set or read from a parcel, because no constructor assigns a default.
     */
    public Long getId() {
        return id;
    }

    public Integer getNightAlready() {
        return nightAlready;
    }

    public Integer getNightBridge() {
        return nightBridge;
    }

    public String getNightCompleteRate() {
        if (nightCompleteRate == null) {
            return "";
        }
        return nightCompleteRate;
    }

    public Integer getNightCulvert() {
        return nightCulvert;
    }

    public Long getNightDuration() {
        return nightDuration;
    }

    /**
     * Like the other DurationFormat getters, it returns a possibly null Long instead of "".
     */
    public Long getNightDurationFormat() {
        return nightDurationFormat;
    }

    public Long getNightEffeDistance() {
        return nightEffeDistance;
    }

    public String getNightEffeDistanceFormat() {
        if (nightEffeDistanceFormat == null) {
            return "";
        }
        return nightEffeDistanceFormat;
    }

    public Integer getNightFlow() {
        return nightFlow;
    }

    public String getNightFlowRate() {
        if (nightFlowRate == null) {
            return "";
        }
        return nightFlowRate;
    }

    /**
     * The raw Long value, stored separately from the String returned by
     * getNightInspectTotalFormat.
     */
    public Long getNightInspectTotal() {
        return nightInspectTotal;
    }

    public String getNightInspectTotalFormat() {
        if (nightInspectTotalFormat == null) {
            return "";
        }
        return nightInspectTotalFormat;
    }

    public Integer getNightNeedStandard() {
        return nightNeedStandard;
    }

    public String getNightRate() {
        if (nightRate == null) {
            return "";
        }
        return nightRate;
    }

    public Integer getNightStandard() {
        return nightStandard;
    }

    public Integer getNightTunnel() {
        return nightTunnel;
    }

    public Integer getOftenAlready() {
        return oftenAlready;
    }

    public Integer getOftenBridge() {
        return oftenBridge;
    }

    /**
     * Turns a null field into "", consistent with the other CompleteRate getters.
     */
    public String getOftenCompleteRate() {
        if (oftenCompleteRate == null) {
            return "";
        }
        return oftenCompleteRate;
    }

    public Integer getOftenCulvert() {
        return oftenCulvert;
    }

    public Long getOftenDuration() {
        return oftenDuration;
    }

    /**
     * A possibly null Long, the same as the day and night DurationFormat getters.
     */
    public Long getOftenDurationFormat() {
        return oftenDurationFormat;
    }

    public Long getOftenEffeDistance() {
        return oftenEffeDistance;
    }

    public String getOftenEffeDistanceFormat() {
        if (oftenEffeDistanceFormat == null) {
            return "";
        }
        return oftenEffeDistanceFormat;
    }

    public Integer getOftenFlow() {
        return oftenFlow;
    }

    public String getOftenFlowRate() {
        if (oftenFlowRate == null) {
            return "";
        }
        return oftenFlowRate;
    }

    public Long getOftenInspectTotal() {
        return oftenInspectTotal;
    }

    public String getOftenInspectTotalFormat() {
        if (oftenInspectTotalFormat == null) {
            return "";
        }
        return oftenInspectTotalFormat;
    }

    public Integer getOftenNeedStandard() {
        return oftenNeedStandard;
    }

    public String getOftenRate() {
        if (oftenRate == null) {
            return "";
        }
        return oftenRate;
    }

    public Integer getOftenStandard() {
        return oftenStandard;
    }

    public Integer getOftenTunnel() {
        return oftenTunnel;
    }

    /**
     * Returns the value read right after villageid, and it may be null.
     */
    public Long getParamAreaid() {
        return paramAreaid;
    }

    public Long getProvCode() {
        return provCode;
    }

    /**
     * Turns a null remark into "", so a caller cannot tell an absent remark from an empty one.
     */
    public String getRemark() {
        if (remark == null) {
            return "";
        }
        return remark;
    }

    public Long getTotalInspect() {
        return totalInspect;
    }

    /**
     * Turns a null field into "", while getTotalInspect returns the separate Long field, which can
     * be null.
     */
    public String getTotalInspectFormat() {
        if (totalInspectFormat == null) {
            return "";
        }
        return totalInspectFormat;
    }

    public Long getTownid() {
        return townid;
    }

    /**
     * Integer result that can be null, so compare it with equals or check for null before
     * unboxing.
     */
    public Integer getUserAuthType() {
        return userAuthType;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getVillageid() {
        return villageid;
    }

    /**
     * Turns a null key into "", so callers that group or compare by it see the empty string for
     * every record where the key is absent.
     */
    public String getYearMonthKey() {
        if (yearMonthKey == null) {
            return "";
        }
        return yearMonthKey;
    }

    /**
     * Stores the reference as given, with no trimming or validation. Null is accepted and later
     * reported as "" by getAreaName.
     */
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaid(Long areaid) {
        this.areaid = areaid;
    }

    public void setAssignBridge(Integer assignBridge) {
        this.assignBridge = assignBridge;
    }

    public void setAssignCulvert(Integer assignCulvert) {
        this.assignCulvert = assignCulvert;
    }

    /**
     * Accepts null, which writeToParcel then records as a null tag.
     */
    public void setAssignRoad(Integer assignRoad) {
        this.assignRoad = assignRoad;
    }

    public void setAssignTunnel(Integer assignTunnel) {
        this.assignTunnel = assignTunnel;
    }

    public void setAuthTypeDetail(Integer authTypeDetail) {
        this.authTypeDetail = authTypeDetail;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    /**
     * Stores the boxed value as given, and a null here reads back as null after parceling.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets the field that getDatFlowRate returns and writeToParcel writes in the day group's
     * FlowRate slot.
     */
    public void setDatFlowRate(String datFlowRate) {
        this.datFlowRate = datFlowRate;
    }

    public void setDayAlready(Integer dayAlready) {
        this.dayAlready = dayAlready;
    }

    public void setDayBridge(Integer dayBridge) {
        this.dayBridge = dayBridge;
    }

    public void setDayCompleteRate(String dayCompleteRate) {
        this.dayCompleteRate = dayCompleteRate;
    }

    public void setDayCulvert(Integer dayCulvert) {
        this.dayCulvert = dayCulvert;
    }

    public void setDayDuration(Long dayDuration) {
        this.dayDuration = dayDuration;
    }

    /**
     * Takes a Long, matching the field type that the parcel routines read with readValue.
     */
    public void setDayDurationFormat(Long dayDurationFormat) {
        this.dayDurationFormat = dayDurationFormat;
    }

    public void setDayEffeDistance(Long dayEffeDistance) {
        this.dayEffeDistance = dayEffeDistance;
    }

    public void setDayEffeDistanceFormat(String dayEffeDistanceFormat) {
        this.dayEffeDistanceFormat = dayEffeDistanceFormat;
    }

    public void setDayFlow(Integer dayFlow) {
        this.dayFlow = dayFlow;
    }

    public void setDayInspectTotal(Long dayInspectTotal) {
        this.dayInspectTotal = dayInspectTotal;
    }

    /**
     * Stores the String independently of dayInspectTotal, because nothing keeps the formatted and
     * raw values in sync.
     */
    public void setDayInspectTotalFormat(String dayInspectTotalFormat) {
        this.dayInspectTotalFormat = dayInspectTotalFormat;
    }

    public void setDayNeedStandard(Integer dayNeedStandard) {
        this.dayNeedStandard = dayNeedStandard;
    }

    public void setDayRate(String dayRate) {
        this.dayRate = dayRate;
    }

    public void setDayStandard(Integer dayStandard) {
        this.dayStandard = dayStandard;
    }

    public void setDayTunnel(Integer dayTunnel) {
        this.dayTunnel = dayTunnel;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Replaces the value with no check, so nothing prevents two instances from carrying the same
     * id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setNightAlready(Integer nightAlready) {
        this.nightAlready = nightAlready;
    }

    public void setNightBridge(Integer nightBridge) {
        this.nightBridge = nightBridge;
    }

    public void setNightCompleteRate(String nightCompleteRate) {
        this.nightCompleteRate = nightCompleteRate;
    }

    public void setNightCulvert(Integer nightCulvert) {
        this.nightCulvert = nightCulvert;
    }

    public void setNightDuration(Long nightDuration) {
        this.nightDuration = nightDuration;
    }

    /**
     * Long parameter, consistent with the other DurationFormat setters.
     */
    public void setNightDurationFormat(Long nightDurationFormat) {
        this.nightDurationFormat = nightDurationFormat;
    }

    public void setNightEffeDistance(Long nightEffeDistance) {
        this.nightEffeDistance = nightEffeDistance;
    }

    public void setNightEffeDistanceFormat(String nightEffeDistanceFormat) {
        this.nightEffeDistanceFormat = nightEffeDistanceFormat;
    }

    public void setNightFlow(Integer nightFlow) {
        this.nightFlow = nightFlow;
    }

    public void setNightFlowRate(String nightFlowRate) {
        this.nightFlowRate = nightFlowRate;
    }

    public void setNightInspectTotal(Long nightInspectTotal) {
        this.nightInspectTotal = nightInspectTotal;
    }

    public void setNightInspectTotalFormat(String nightInspectTotalFormat) {
        this.nightInspectTotalFormat = nightInspectTotalFormat;
    }

    public void setNightNeedStandard(Integer nightNeedStandard) {
        this.nightNeedStandard = nightNeedStandard;
    }

    public void setNightRate(String nightRate) {
        this.nightRate = nightRate;
    }

    public void setNightStandard(Integer nightStandard) {
        this.nightStandard = nightStandard;
    }

    public void setNightTunnel(Integer nightTunnel) {
        this.nightTunnel = nightTunnel;
    }

    public void setOftenAlready(Integer oftenAlready) {
        this.oftenAlready = oftenAlready;
    }

    public void setOftenBridge(Integer oftenBridge) {
        this.oftenBridge = oftenBridge;
    }

    /**
     * Null is accepted, and getOftenCompleteRate will then report "".
     */
    public void setOftenCompleteRate(String oftenCompleteRate) {
        this.oftenCompleteRate = oftenCompleteRate;
    }

    public void setOftenCulvert(Integer oftenCulvert) {
        this.oftenCulvert = oftenCulvert;
    }

    public void setOftenDuration(Long oftenDuration) {
        this.oftenDuration = oftenDuration;
    }

    /**
     * The often group's DurationFormat is a Long, like its day and night counterparts.
     */
    public void setOftenDurationFormat(Long oftenDurationFormat) {
        this.oftenDurationFormat = oftenDurationFormat;
    }

    public void setOftenEffeDistance(Long oftenEffeDistance) {
        this.oftenEffeDistance = oftenEffeDistance;
    }

    public void setOftenEffeDistanceFormat(String oftenEffeDistanceFormat) {
        this.oftenEffeDistanceFormat = oftenEffeDistanceFormat;
    }

    public void setOftenFlow(Integer oftenFlow) {
        this.oftenFlow = oftenFlow;
    }

    public void setOftenFlowRate(String oftenFlowRate) {
        this.oftenFlowRate = oftenFlowRate;
    }

    public void setOftenInspectTotal(Long oftenInspectTotal) {
        this.oftenInspectTotal = oftenInspectTotal;
    }

    public void setOftenInspectTotalFormat(String oftenInspectTotalFormat) {
        this.oftenInspectTotalFormat = oftenInspectTotalFormat;
    }

    public void setOftenNeedStandard(Integer oftenNeedStandard) {
        this.oftenNeedStandard = oftenNeedStandard;
    }

    public void setOftenRate(String oftenRate) {
        this.oftenRate = oftenRate;
    }

    public void setOftenStandard(Integer oftenStandard) {
        this.oftenStandard = oftenStandard;
    }

    public void setOftenTunnel(Integer oftenTunnel) {
        this.oftenTunnel = oftenTunnel;
    }

    public void setParamAreaid(Long paramAreaid) {
        this.paramAreaid = paramAreaid;
    }

    public void setProvCode(Long provCode) {
        this.provCode = provCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalInspect(Long totalInspect) {
        this.totalInspect = totalInspect;
    }

    /**
     * Independent of setTotalInspect, so updating one leaves the other unchanged.
     */
    public void setTotalInspectFormat(String totalInspectFormat) {
        this.totalInspectFormat = totalInspectFormat;
    }

    public void setTownid(Long townid) {
        this.townid = townid;
    }

    public void setUserAuthType(Integer userAuthType) {
        this.userAuthType = userAuthType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVillageid(Long villageid) {
        this.villageid = villageid;
    }

    /**
     * Accepts null, which getYearMonthKey then reports as "" while writeToParcel still writes a
     * null string.
     */
    public void setYearMonthKey(String yearMonthKey) {
        this.yearMonthKey = yearMonthKey;
    }
}
