/*
 * Models one menu entry, possibly holding nested child entries, and is passed between Android
 * components as a Parcelable. Constructors build an entry either from server-style fields or from
 * a local menu name or id, using FunctionMenu to fill in the missing name, id or icon resource.
 * getIcon picks the icon from the first non-empty URL field and falls back to a local drawable
 * resource. The same class also acts as a Comparator that sorts entries by order or menuOrder,
 * depending on a global flag. writeToParcel, the Parcel constructor and readFromParcel must all
 * handle the fields in the same sequence.
 */
package com.pelbelix.service.model.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelbelix.service.Constant;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.menu.FunctionMenu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Function implements Parcelable, Comparator<Function> {
    private int id;
    /**
     * Primitive fields default to 0, and menuOrder, order, createTime and jumpType are wrapper
     * types so that a missing value stays null.
     */
    private int menuType;
    private int menuLevel;
    private long menuNo;
    private long menuPno;
    //父类名称
    private String parentName;
    private int isHidden = 1;//1:不隐藏   2：隐藏
    private int num=0;
    /**
     * A value of 0 means "not set"; getIcon then looks up a resource through the menu url id.
     */
    private int icon;//默认icon
    private String menuName;
    private String menuNameZang;
    private String menuUrl;
    /**
     * Nullable sort key used by compare when the new-menu flag is off.
     */
    private Integer menuOrder;
    private String iconFile;
    private String menuIcon2Url;
    private String menuIcon3Url;
    private String createName;
    private int enabled;
    private Long createTime;
    private String remark;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    private String reserve6;
    private int regional;
    /**
     * Nullable sort key used by compare when the new-menu flag is on; a null value sorts ahead of
     * any number.
     */
    private Integer order;
    private Integer jumpType;
    /**
     * Children are Function entries too, so a menu tree of any depth is parceled recursively
     * through CREATOR.
     */
    private List<Function> child;


    /**
     * The H5 route is kept in reserve1, so this getter and getReserve1 read the same field.
     */
    public String getH5Router() {
        return getReserve1();
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public boolean isJumpH5() {
        // Null-safe: a null jumpType is rejected before unboxing, so only an explicit value of 2
        // returns true.
        return getJumpType() != null && getJumpType() == 2;
    }

    public String getAppRouter() {
        // The app route is kept in reserve3.
        return getReserve3();
    }

    public List<Function> getChild() {
        // When child is null a new empty list is returned each time, so items added to it are not
        // stored; setChild must be used to attach children.
        return child == null ? new ArrayList<Function>() : child;
    }

    public void setChild(List<Function> child) {
        this.child = child;
    }


    public boolean isHidden() {
        return getIsHidden() == 2;
    }

    public Object getIcon() {
        // Picks the icon source in priority order: iconFile, then menuIcon2Url, then menuIcon3Url,
        // each passed through StringUtil.toFullUrl. With iconFile empty and menuIcon2Url "a.png",
        // the result is toFullUrl("a.png"). If all three are empty the result is an int resource
        // instead, so callers must handle both a String and an Integer.
        if (!TextUtils.isEmpty(getIconFile())) {
            return StringUtil.toFullUrl(getIconFile());
        } else if (!TextUtils.isEmpty(getMenuIcon2Url())) {
            return StringUtil.toFullUrl(getMenuIcon2Url());
        } else if (!TextUtils.isEmpty(getMenuIcon3Url())) {
            return StringUtil.toFullUrl(getMenuIcon3Url());
        } else {
            // The stored icon wins when it is non-zero; otherwise FunctionMenu supplies a resource
            // for the id parsed from menuUrl, which is -1 when menuUrl is not numeric.
            return icon == 0 ? FunctionMenu.getMenuIconRes(getMenuUrlId()) : icon;
        }

    }

    /**
     * Uses the same URL priority as getIcon but never falls back to a local resource; it returns
     * "" when no URL is set.
     */
    public String getMineMenuIcon() {
        if (!TextUtils.isEmpty(getIconFile())) {
            return StringUtil.toFullUrl(getIconFile());
        } else if (!TextUtils.isEmpty(getMenuIcon2Url())) {
            return StringUtil.toFullUrl(getMenuIcon2Url());
        } else if (!TextUtils.isEmpty(getMenuIcon3Url())) {
            return StringUtil.toFullUrl(getMenuIcon3Url());
        } else {
            return "";
        }

    }


    public Function(String menuName) {
        this.menuName = menuName;
        // menuUrl must be assigned before the next line, because getMenuUrlId parses it to look up
        // the icon.
        this.menuUrl = "" + FunctionMenu.getMenuIdByName(menuName);
        this.icon = FunctionMenu.getMenuIconRes(getMenuUrlId());
    }


    public Function(int id) {
        // Stores the numeric id as text in menuUrl, so getMenuUrlId turns it back into the same
        // id.
        this.menuUrl = id + "";
        this.menuName = FunctionMenu.getMenuNameById(id);
        this.icon = FunctionMenu.getMenuIconRes(id);
    }

    public Function(String name, int icon) {
        this.menuName = name;
        this.icon = icon;
    }

    public Function(String name, int icon, int num) {
        this.menuName = name;
        this.icon = icon;
        this.num = num;
    }

    /**
     * Sets menuUrl from the id but leaves the name and icon as given, with no FunctionMenu lookup.
     */
    public Function(int id, String name, int icon) {
        this.menuUrl = id + "";
        this.menuName = name;
        this.icon = icon;
    }

    public Function() {
    }

    public int getRegional() {
        return regional;
    }

    public void setRegional(int regional) {
        this.regional = regional;
    }

    public String getIconFile() {
        return iconFile == null ? "" : iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public String getMenuIcon2Url() {
        return menuIcon2Url == null ? "" : menuIcon2Url;
    }

    public void setMenuIcon2Url(String menuIcon2Url) {
        this.menuIcon2Url = menuIcon2Url;
    }

    public String getMenuIcon3Url() {
        return menuIcon3Url == null ? "" : menuIcon3Url;
    }

    public void setMenuIcon3Url(String menuIcon3Url) {
        this.menuIcon3Url = menuIcon3Url;
    }

    public String getMenuName() {
        return menuName == null ? "" : menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuNameZang() {
        return menuNameZang == null ? "" : menuNameZang;
    }

    public void setMenuNameZang(String menuNameZang) {
        this.menuNameZang = menuNameZang;
    }

    public String getMenuUrl() {
        return menuUrl == null ? "" : menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }


    public int getMenuUrlId() {
        // Returns -1 when menuUrl is empty or not numeric. Parsing goes through Double and then
        // truncates, so "12" yields 12 and any fractional part that passes the numeric check is
        // dropped.
        if (StringUtil.isNumeric(getMenuUrl())) {
            return Double.valueOf(getMenuUrl()).intValue();
        } else {
            return -1;
        }
    }

    public Integer getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(Integer menuOrder) {
        this.menuOrder = menuOrder;
    }

    public String getCreateName() {
        return createName == null ? "" : createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReserve1() {
        return reserve1 == null ? "" : reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2 == null ? "" : reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3 == null ? "" : reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4 == null ? "" : reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5 == null ? "" : reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getReserve6() {
        return reserve6 == null ? "" : reserve6;
    }

    public void setReserve6(String reserve6) {
        this.reserve6 = reserve6;
    }

    public String getParentName() {
        return parentName == null ? "" : parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIconRes() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuLevel() {
        return menuLevel;
    }

    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    public long getMenuNo() {
        return menuNo;
    }

    public void setMenuNo(long menuNo) {
        this.menuNo = menuNo;
    }

    public long getMenuPno() {
        return menuPno;
    }

    public void setMenuPno(long menuPno) {
        this.menuPno = menuPno;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }


    /**
     * Ignores the instance it is called on and compares only its two arguments, so any Function
     * can serve as the comparator.
     */
    @Override
    public int compare(Function o1, Function o2) {
        // Constant.enableNewMenu selects the key: order when true, menuOrder when false.
        if (Constant.enableNewMenu) {
            // With the flag on, null orders come first: o1 null and o2 = 3 returns -1, and both
            // null returns 0.
            if (o1.getOrder() == null && o2.getOrder() == null) {
                return 0;
            } else if (o1.getOrder() != null && o2.getOrder() == null) {
                return 1;
            } else if (o1.getOrder() == null && o2.getOrder() != null) {
                return -1;
            } else if (o1.getOrder() < o2.getOrder()) {
                return -1;
            } else if (o1.getOrder() == o2.getOrder()) {
                return 0;
            } else if (o1.getOrder() > o2.getOrder()) {
                return 1;
            }
        } else {
            // Comparing with < unboxes both menuOrder values, so every entry must have a non-null
            // menuOrder when the new-menu flag is off.
            if (o1.getMenuOrder() < o2.getMenuOrder()) {
                return -1;
            } else if (o1.getMenuOrder() == o2.getMenuOrder()) {
                return 0;
            } else if (o1.getMenuOrder() > o2.getMenuOrder()) {
                return 1;
            }

        }


        // Reached when none of the branches above returns a result, and then treats the pair as
        // equal.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the others corrupts every field after it.
     */
    protected Function(Parcel in) {
        id = in.readInt();
        menuType = in.readInt();
        menuLevel = in.readInt();
        menuNo = in.readLong();
        menuPno = in.readLong();
        menuName = in.readString();
        menuNameZang = in.readString();
        menuUrl = in.readString();
        // readValue and writeValue keep a null Integer or Long as null, which readInt and writeInt
        // could not do.
        menuOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        iconFile = in.readString();
        menuIcon2Url = in.readString();
        menuIcon3Url = in.readString();
        createName = in.readString();
        enabled = in.readInt();
        createTime = (Long) in.readValue(Long.class.getClassLoader());
        remark = in.readString();
        regional = in.readInt();
        parentName = in.readString();
        // Rebuilds the child list with this class's own CREATOR, so nested entries are read
        // recursively.
        child = in.createTypedArrayList(CREATOR);
        isHidden = in.readInt();
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        icon = in.readInt();
        num = in.readInt();
        reserve1 = in.readString();
        reserve2 = in.readString();
        reserve3 = in.readString();
        reserve4 = in.readString();
        reserve5 = in.readString();
        reserve6 = in.readString();
        jumpType = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the contract that the Parcel constructor and readFromParcel both
        // follow.
        dest.writeInt(id);
        dest.writeInt(menuType);
        dest.writeInt(menuLevel);
        dest.writeLong(menuNo);
        dest.writeLong(menuPno);
        dest.writeString(menuName);
        dest.writeString(menuNameZang);
        dest.writeString(menuUrl);
        dest.writeValue(menuOrder);
        dest.writeString(iconFile);
        dest.writeString(menuIcon2Url);
        dest.writeString(menuIcon3Url);
        dest.writeString(createName);
        dest.writeInt(enabled);
        dest.writeValue(createTime);
        dest.writeString(remark);
        dest.writeInt(regional);
        dest.writeString(parentName);
        // writeTypedList writes a null child list as null, so a child list that was null before
        // parceling is still null afterwards.
        dest.writeTypedList(child);
        dest.writeInt(isHidden);
        dest.writeValue(order);
        dest.writeInt(icon);
        dest.writeInt(num);
        dest.writeString(reserve1);
        dest.writeString(reserve2);
        dest.writeString(reserve3);
        dest.writeString(reserve4);
        dest.writeString(reserve5);
        dest.writeString(reserve6);
        dest.writeValue(jumpType);

    }

    /**
     * Refills an existing instance from a parcel, using the same field order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        // We just need to read back each field in the order
        // that it was written to the parcel
        this.id = source.readInt();
        this.menuType = source.readInt();
        this.menuLevel = source.readInt();
        this.menuNo = source.readLong();
        this.menuPno = source.readLong();
        this.menuName = source.readString();
        this.menuNameZang = source.readString();
        this.menuUrl = source.readString();
        this.menuOrder = (Integer) source.readValue(Integer.class.getClassLoader());
        this.iconFile = source.readString();
        this.menuIcon2Url = source.readString();
        this.menuIcon3Url = source.readString();
        this.createName = source.readString();
        this.enabled = source.readInt();
        this.createTime = (Long) source.readValue(Long.class.getClassLoader());
        this.remark = source.readString();
        this.regional = source.readInt();
        this.parentName = source.readString();
        this.child = source.createTypedArrayList(CREATOR);
        this.isHidden = source.readInt();
        this.order = (Integer) source.readValue(Integer.class.getClassLoader());
        this.icon = source.readInt();
        this.num = source.readInt();
        this.reserve1 = source.readString();
        this.reserve2 = source.readString();
        this.reserve3 = source.readString();
        this.reserve4 = source.readString();
        this.reserve5 = source.readString();
        this.reserve6 = source.readString();
        this.jumpType = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by the framework to rebuild Function objects and by the Parcel code above to read the
     * nested child lists.
     */
    public static final Creator<Function> CREATOR = new Creator<Function>() {
        @Override
        public Function createFromParcel(Parcel in) {
            return new Function(in);
        }

        @Override
        public Function[] newArray(int size) {
            return new Function[size];
        }
    };


}
