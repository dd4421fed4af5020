/*
 * Stores the home-screen module menu for the current user as one JSON tree under the key MENU_ALL,
 * where the modules are the children of the tree's first entry. getMenuFunctions and
 * getHiddenFunctions split those children by their hidden flag, saveFunctions merges a fresh menu
 * tree with the stored user settings, and saveOrder and updateHidden change order or visibility.
 * Each writer reads the tree, edits it and writes the whole tree back. Like the other stores it is
 * a lazily built singleton registered with SPHelper.
 */
package com.pelbelix.service.utils.preferencesUtil;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.menu.FunctionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页模块配置
 * 区分用户，不同用户显示不同的模块
 * 存储用户自己调整的模块显示信息
 */
public class FunctionSPHelper extends BasePreferences {
    private static volatile FunctionSPHelper instance;

    private FunctionSPHelper(Context context) {
        init(context);
    }

    @Override
    public void init(Context context) {
        prefs = context.getSharedPreferences("function" + UserHelper.getUserid(), Context.MODE_PRIVATE);
    }

    public static FunctionSPHelper getInstance() {
        if (instance == null) {
            synchronized (FunctionSPHelper.class) {
                if (instance == null) {
                    instance = new FunctionSPHelper(Utils.getApp());
                    SPHelper.getInstance().register(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public void release() {
        super.release();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 获取常用模块
     *
     * @param isAddMore 是否需要添加更多
     * @return list
     */
    public List<Function> getMenuFunctions(boolean isAddMore) {
        List<Function> functionsIsHidden = new ArrayList<>();
        List<Function> allMenus = new ArrayList<>();
        allMenus.addAll(getAllMenus());
        List<Function> functions = new ArrayList<>();
        if (!allMenus.isEmpty()) {
            functions = allMenus.get(0).getChild();
        }
        Function staticFunction;
        for (int i = 0; i < functions.size(); i++) {
            staticFunction = functions.get(i);
            if (!staticFunction.isHidden()) {
                // Missing icons are looked up by menuUrlId; because these objects are the stored
                // children, the filled icon is saved with the tree below.
                if (staticFunction.getIconRes() == 0) {
                    staticFunction.setIcon(FunctionMenu.getMenuIconRes(staticFunction.getMenuUrlId()));
                }
                functionsIsHidden.add(staticFunction);
            }
        }
        // A new Function instance serves as the comparator for sorting.
        Collections.sort(functionsIsHidden, new Function());
        for (int i = 0, size = functionsIsHidden.size(); i < size; i++) {
            // Items still without an order take their sorted position, so the third visible item
            // gets 2.
            if (functionsIsHidden.get(i).getOrder() == null) {
                functionsIsHidden.get(i).setOrder(i);
            }
        }
        // The tree is written back before the extra entry is appended, so that entry is never
        // stored.
        putValue("MENU_ALL", GsonUtil.toJson(allMenus));
        if (isAddMore) {
            // The label is more when at least one module is hidden, otherwise edit: with 5 modules
            // of which 2 are hidden, 3 < 5 gives more.
            int res = functionsIsHidden.size() < functions.size() ? R.string.more : R.string.edit;
            functionsIsHidden.add(new Function(CommonUtils.getString(res), R.mipmap.function_more, 0));
        }
        return functionsIsHidden;
    }


    /**
     * 获取隐藏的更多模块
     *
     * @return list
     */
    public List<Function> getHiddenFunctions() {
        List<Function> functionsIsHidden = new ArrayList<>();
        // Reads the stored tree only; unlike getMenuFunctions it writes nothing back, so icons
        // filled here are not saved.
        List<Function> allMenus = GsonUtil.fromJsonArray((String) getValue("MENU_ALL", ""), Function.class);
        List<Function> functions = new ArrayList<>();
        if (!allMenus.isEmpty()) {
            functions = allMenus.get(0).getChild();
        }
        for (Function function : functions) {
            if (function.isHidden()) {
                if (function.getIconRes() == 0) {
                    function.setIcon(FunctionMenu.getMenuIconRes(function.getMenuUrlId()));
                }
                functionsIsHidden.add(function);
            }
        }
        Collections.sort(functionsIsHidden, new Function());
        return functionsIsHidden;
    }


    public void saveFunctions(List<Function> serviceFunctionBeans) {
        List<Function> allMenus = getAllMenus();
        // For each module in the new tree, the stored module with the same menuUrlId hands over
        // its hidden flag and order, so user choices survive a refresh, and new modules keep the
        // values they came with. If either tree is empty, the new tree is stored as is.
        if (!allMenus.isEmpty() && !serviceFunctionBeans.isEmpty()) {
            for (Function serviceFunctionBean1 : serviceFunctionBeans.get(0).getChild()) {
                for (Function serviceFunctionBean : allMenus.get(0).getChild()) {
                    if (serviceFunctionBean1.getMenuUrlId() == serviceFunctionBean.getMenuUrlId()) {
                        serviceFunctionBean1.setIsHidden(serviceFunctionBean.getIsHidden());
                        serviceFunctionBean1.setOrder(serviceFunctionBean.getOrder());
                        break;
                    }
                }
            }
        }
        putValue("MENU_ALL", GsonUtil.toJson(serviceFunctionBeans));
    }

    /**
     * 保存常用模块顺序
     * 保存数据是所有模块
     *
     * @param menuFunctions 常用模块
     */
    public void saveOrder(List<Function> menuFunctions) {
        List<Function> allMenus = new ArrayList<>();
        allMenus.addAll(getAllMenus());
        List<Function> functions = new ArrayList<>();
        // Needs a stored tree, since with nothing stored get(0) throws.
        functions.addAll(allMenus.get(0).getChild());

        // Order becomes list position: for [B, A], B gets 0 and A gets 1, and the caller's objects
        // are changed too.
        for (int i = 0; i < menuFunctions.size(); i++) {
            menuFunctions.get(i).setOrder(i);
        }
        List<Function> functionsIsHidden = new ArrayList<>();
        functionsIsHidden.addAll(menuFunctions);
        // Stored modules absent from menuFunctions, such as hidden ones, keep their old order.
        for (Function serviceFunctionBean1 : functions) {
            for (Function serviceFunctionBean : functionsIsHidden) {
                if (serviceFunctionBean1.getMenuUrlId() == serviceFunctionBean.getMenuUrlId()) {
                    serviceFunctionBean1.setOrder(serviceFunctionBean.getOrder());
                    break;
                }
            }
        }
        allMenus.get(0).setChild(functions);
        putValue("MENU_ALL", GsonUtil.toJson(allMenus));
    }

    public void updateHidden(Function updateFunction) {
        List<Function> allMenus = getAllMenus();
        if (allMenus.isEmpty()) {
            return;
        }

        for (Function serviceFunctionBean1 : allMenus.get(0).getChild()) {
            // Matches by getId rather than menuUrlId as the other writers do, and changes only the
            // first match; if none matches, the unchanged tree is still rewritten.
            if (serviceFunctionBean1.getId() == updateFunction.getId()) {
                serviceFunctionBean1.setIsHidden(updateFunction.getIsHidden());
                break;
            }
        }
        putValue("MENU_ALL", GsonUtil.toJson(allMenus));
    }

    public List<Function> getAllMenus() {
        // Reads MENU_ALL with an empty-string default and parses it into the top-level list.
        return GsonUtil.fromJsonArray((String) getValue("MENU_ALL", ""), Function.class);
    }
}
