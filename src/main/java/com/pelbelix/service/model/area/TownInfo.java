/*
 * Stores one node of an area tree in a Room table, with level running from 0 to 4 and areaid kept
 * both as a number and as the text areaidStr. Trees are built with addChild or setChild.
 * getAllSelectTown, setTownAll and townsUpdateNoSelect walk them recursively, and they rely on
 * getChild returning an empty list rather than null. The isSelect flag and the child list are
 * marked @Ignore, so they live only in memory. setTown and setTownAll copy the same ten fields,
 * and neither copies KeyId.
 */
package com.pelbelix.service.model.area;

import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.pelbelix.service.database.room.utils.AreaDataUtil;
import com.pelbelix.service.model.PingYing;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

@Entity
public class TownInfo extends PingYing {
    /**
     * Room assigns this row key on insert, and while it is 0 Room treats the row as new.
     */
    @PrimaryKey(autoGenerate = true)
    private long KeyId;

    private String name;

    private int areaid;

    /**
     * setAreaid rewrites this text form of areaid, but setAreaidStr sets it on its own, so the two
     * can differ.
     */
    private String areaidStr;

    private int level;

    private String pName;

    private int id;

    private int pAreaid;

    @Ignore
    private boolean isSelect = false;

    private List<String> citys;

    private List<String> areas;
    /**
     * Stays null until addChild or setChild runs, although getChild hides this by returning an
     * empty list.
     */
    @Ignore
    private List<TownInfo> child;

    public TownInfo() {
    }

    @Ignore
    public TownInfo(int id, String name) {
        this.areaid = id;
        this.areaidStr = id + "";
        this.name = name;
        if (TextUtils.isEmpty(name) && id > 0) {
            TownInfo townInfo = AreaDataUtil.get().selectWhereAreaid(id);
            if (townInfo != null) {
                this.name = townInfo.getName();
            }
        }

    }

    @Ignore
    public TownInfo(String name) {
        this.name = name;
    }

    @Ignore
    public TownInfo(int areaid, int level, String name) {
        this.areaid = areaid;
        this.level = level;
        this.areaidStr = areaid + "";
        this.name = name;
    }

    /**
     * Collects selected nodes in pre-order, so a selected parent comes before its selected
     * descendants. Children of an unselected node are skipped even when they are selected. For
     * example, A (selected) with children B (selected) and C gives [A, B].
     */
    public static List<TownInfo> getAllSelectTown(List<TownInfo> list) {
        List<TownInfo> listNew = new ArrayList<>();
        getSelect(list, listNew);
        return listNew;
    }

    private static void getSelect(List<TownInfo> list, List<TownInfo> listNew) {
        for (TownInfo townInfo : list) {
            if (townInfo.isSelect()) {
                listNew.add(townInfo);
                // Recursion ends at leaves because getChild returns an empty list there.
                getSelect(townInfo.getChild(), listNew);
            }
        }
    }

    /**
     * 复制选择地区时 全新数据
     *
     * @param townInfo
     * @return
     */
    public static TownInfo setTownAll(TownInfo townInfo) {
        // The copy keeps KeyId 0, so inserting it through Room creates a new row.
        TownInfo copy = new TownInfo();
        copy.setLevel(townInfo.getLevel());
        copy.setAreaid(townInfo.getAreaid());
        // Runs after setAreaid and overwrites the text that call derived. A source with areaid 12
        // and a null areaidStr gives the copy an empty areaidStr, and getAreaidOrAreaidStr then
        // turns that back into "12".
        copy.setAreaidStr(townInfo.getAreaidStr());
        // The areas and citys lists are shared with the source rather than duplicated. When the
        // source field is null, the copy stores a new empty list instead.
        copy.setAreas(townInfo.getAreas());
        copy.setCitys(townInfo.getCitys());
        copy.setId(townInfo.getId());
        copy.setName(townInfo.getName());
        copy.setPAreaid(townInfo.getPAreaid());
        copy.setPName(townInfo.getPName());
        copy.setSelect(townInfo.isSelect());

        // At level 2 and below, the children are handed to ListUtils.deepCopy. Above that, each
        // child goes back through setTownAll, so the level test is applied again to every child.
        if (townInfo.getLevel() >= 2) {
            copy.setChild(ListUtils.deepCopy(townInfo.getChild()));
        } else {
            List<TownInfo> townInfos = new ArrayList<>();
            for (TownInfo child : townInfo.getChild()) {
                townInfos.add(setTownAll(child));
            }
            copy.setChild(townInfos);
        }
        return copy;
    }

    /**
     * Clears isSelect on every descendant but leaves the given node's own flag unchanged.
     */
    public static void townsUpdateNoSelect(TownInfo townInfo) {
        List<TownInfo> townInfos = townInfo.getChild();
        for (TownInfo child : townInfos) {
            child.setSelect(false);
            townsUpdateNoSelect(child);
        }
    }

    /**
     * 是否是全部
     *
     * @return
     */
    public boolean isAll() {
        return UserHelper.getAreaName().equals(getName());
    }


    /**
     * Creates the list on first use. Anything added to getChild()'s result while child is null
     * would be lost.
     */
    public void addChild(TownInfo townInfo) {
        if (child == null) {
            child = new ArrayList<>();
        }
        child.add(townInfo);
    }

    /**
     * 市级
     *
     * @return
     */
    public boolean isCity() {
        return getLevel() == 1;
    }

    /**
     * 是否是省级
     *
     * @return
     */
    public boolean isProvince() {
        return getLevel() == 0;
    }

    /**
     * 是否是县级
     *
     * @return
     */
    public boolean isCounty() {
        return getLevel() == 2;
    }

    /**
     * 是否是乡镇级
     *
     * @return
     */
    public boolean isTown() {
        return getLevel() == 3;
    }

    /**
     * 是否是村级
     *
     * @return
     */
    public boolean isVill() {
        return getLevel() == 4;
    }


    public int getAreaid() {
        return areaid;
    }

    /**
     * Also rewrites areaidStr, so any different text must be set afterwards with setAreaidStr.
     */
    public void setAreaid(int areaid) {
        this.areaid = areaid;
        this.areaidStr = areaid + "";
    }

    /**
     * Prefers the text id. When areaidStr is null or "", it formats areaid instead, so 0 gives
     * "0".
     */
    public String getAreaidOrAreaidStr() {
        if (!TextUtils.isEmpty(getAreaidStr())) {
            return getAreaidStr();
        }
        return getAreaid() + "";
    }

    public String getAreaidStr() {
        return areaidStr == null ? "" : areaidStr;
    }

    public void setAreaidStr(String areaidStr) {
        this.areaidStr = areaidStr;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPAreaid() {
        return pAreaid;
    }

    public void setPAreaid(int pAreaid) {
        this.pAreaid = pAreaid;
    }

    public String getPName() {
        return pName == null ? "" : pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    /**
     * This second spelling of the accessors uses the same pAreaid field, and the pName pair below
     * works the same way.
     */
    public int getpAreaid() {
        return pAreaid;
    }

    public void setpAreaid(int pAreaid) {
        this.pAreaid = pAreaid;
    }

    public String getpName() {
        return pName == null ? "" : pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getKeyId() {
        return KeyId;
    }

    public void setKeyId(long keyId) {
        KeyId = keyId;
    }

    /**
     * Overwrites this node's data fields in place but keeps its own KeyId and child list.
     */
    public void setTown(TownInfo townInfo) {
        this.setLevel(townInfo.getLevel());
        this.setAreaid(townInfo.getAreaid());
        this.setAreaidStr(townInfo.getAreaidStr());
        this.setAreas(townInfo.getAreas());
        this.setCitys(townInfo.getCitys());
        this.setId(townInfo.getId());
        this.setName(townInfo.getName());
        this.setPAreaid(townInfo.getPAreaid());
        this.setPName(townInfo.getPName());
        this.setSelect(townInfo.isSelect());
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns a fresh empty list when the field is unset, and that list is not stored, so
     * additions to it are lost.
     */
    public List<String> getCitys() {
        return citys == null ? new ArrayList<>() : citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }

    public List<String> getAreas() {
        return areas == null ? new ArrayList<>() : areas;
    }

    public void setAreas(List<String> areas) {
        this.areas = areas;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public List<TownInfo> getChild() {
        return child == null ? new ArrayList<>() : child;
    }

    public void setChild(List<TownInfo> child) {
        this.child = child;
    }


    /**
     * Checks direct children only and returns the first selected one, or null when no child is
     * selected or there are none.
     */
    public TownInfo getChildSelectTown() {
        for (TownInfo townInfo : getChild()) {
            if (townInfo.isSelect()) {
                return townInfo;
            }
        }
        return null;
    }


}
