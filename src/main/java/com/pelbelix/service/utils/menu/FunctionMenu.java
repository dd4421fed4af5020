/*
 * Maps numeric menu ids to icon resources and display texts, maps display texts back to ids, and
 * builds the fixed Function lists for several sub-menus. getMenuIconRes and getMenuNameById are
 * switch tables keyed by id. getMenuIdByName is an ordered chain of text comparisons that turns
 * the names from getMenuNameById back into ids. Each list builder makes new Function objects from
 * bare ids on every call, and findFunction searches such a list and the child lists under its
 * entries for one id. Results come from the argument plus what CommonUtils.getString,
 * UserHelper.isZGY and Constant.getRoleName return, so the methods can be called in any order.
 */
package com.pelbelix.service.utils.menu;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and never create an instance. The icon
 * table, the name table and the name-to-id chain are three separate lists of ids, and nothing here
 * links them. Adding a menu id therefore usually means adding a case to getMenuIconRes, a case to
 * getMenuNameById and a check to getMenuIdByName.
 */
public class FunctionMenu {
	/**
	 * Public, static and mutable, this field starts as null and is shared by every user of the
	 * class. None of the methods in this class read or assign it.
	 */
	public static Function defaultFunction;

	/**
	 * Returns a flat list of six entries: ids 10471 to 10475 and 10477, none with children set
	 * here. Each call makes a new ArrayList and new Function objects, so a caller can reorder or
	 * trim the result without affecting the next call. Every id in the list has a case in both
	 * getMenuIconRes and getMenuNameById, so neither lookup falls back to its default for these
	 * entries.
	 */
	public static List<Function> getBridgeTunnelFunctions() {
		List<Function> froadFunctions = new ArrayList<>();

		// Each Function is built from its numeric id alone. Nothing in this builder attaches an
		// icon or a name, and that id is the key that getMenuIconRes and getMenuNameById take.
		Function fSinginRecord = new Function(10471);
		Function fSingnBridge = new Function(10472);
		Function fSingnTunnel = new Function(10473);
		Function fBridgeMonitor = new Function(10474);
		Function fBridgeFlood = new Function(10475);
		Function fbtFloodPatrol = new Function(10477);

		// ArrayList keeps insertion order, so the order of these add calls is the order callers
		// see when they iterate. The local variable names play no part in the result.
		froadFunctions.add(fSinginRecord);
		froadFunctions.add(fSingnBridge);
		froadFunctions.add(fSingnTunnel);
		froadFunctions.add(fBridgeMonitor);
		froadFunctions.add(fBridgeFlood);
		froadFunctions.add(fbtFloodPatrol);

		return froadFunctions;
	}

	/**
	 * Three entries. 109311 and 109334 use the 1093 digit prefix that getMenuIdByName gives this
	 * group, while 1094 is a separate four-digit id placed in the same list. All three have both
	 * an icon case and a name case.
	 */
	public static List<Function> getCpPatrolFunctions() {
		List<Function> fcpPatrolFunctions = new ArrayList<>();

		Function fcpPatrolRecord = new Function(109311);
		Function fcpPatrolAll = new Function(109334);
		Function fcpPatrolCuring = new Function(1094);

		fcpPatrolFunctions.add(fcpPatrolRecord);
		fcpPatrolFunctions.add(fcpPatrolAll);
		fcpPatrolFunctions.add(fcpPatrolCuring);

		return fcpPatrolFunctions;
	}

	/**
	 * Builds a two-level tree of eighteen top-level entries, four of which carry child lists
	 * holding eleven children in all. Count: the four leading entries 10301 to 10304; then 10305,
	 * 10306, 10307, 10308, 10309 and 10310; then the eight ids 103011 to 103018. The children are
	 * one under 10305, three under 10306, five under 10308 and two under 10309.
	 */
	public static List<Function> getConstructionProjectFunctions() {
		if (Constant.enableNewMenu) {
		}

		// These four are added before any grouping entry is built, so they lead the list, ahead of
		// 10305.
		List<Function> functions = new ArrayList<>();
		functions.add(new Function(10301));
		functions.add(new Function(10302));
		functions.add(new Function(10303));
		functions.add(new Function(10304));

		// The child id extends the parent's digits: 10305 with a trailing 1 gives 103051. setChild
		// receives a list built only for this parent, so no two parents share a child list, and a
		// change to one group's children leaves the others alone.
		Function fYsaq = new Function(10305);
		List<Function> ysaqChildList = new ArrayList<>();
		ysaqChildList.add(new Function(103051));
		fYsaq.setChild(ysaqChildList);

		// The three children 103061 to 103063 sit under 10306. findFunction reaches them only by
		// descending into 10306, because they are never added to the top-level list.
		Function fTjbzjz = new Function(10306);
		List<Function> tjbzjzChildList = new ArrayList<>();
		tjbzjzChildList.add(new Function(103061));
		tjbzjzChildList.add(new Function(103062));
		tjbzjzChildList.add(new Function(103063));
		fTjbzjz.setChild(tjbzjzChildList);

		// Unlike its neighbours, 10307 gets no setChild call, so it keeps whatever child list
		// Function holds by default. When findFunction does not match an entry it iterates
		// getChild() on it, so that default must be a non-null iterable. Otherwise a search that
		// reaches this entry throws NullPointerException.
		Function fZdxmgc = new Function(10307);

		// Five children, 103081 to 103085, sit under 10308, the largest group in this tree. In
		// getMenuIconRes, 103085 shares its icon with 103092.
		Function fJsgc = new Function(10308);
		List<Function> jsgcChildList = new ArrayList<>();
		jsgcChildList.add(new Function(103081));
		jsgcChildList.add(new Function(103082));
		jsgcChildList.add(new Function(103083));
		jsgcChildList.add(new Function(103084));
		jsgcChildList.add(new Function(103085));
		fJsgc.setChild(jsgcChildList);

		// Two children sit under 10309: 103091 and 103092.
		Function fYhgc = new Function(10309);
		List<Function> yhgcChildList = new ArrayList<>();
		yhgcChildList.add(new Function(103091));
		yhgcChildList.add(new Function(103092));
		fYhgc.setChild(yhgcChildList);

		// Although 103011 to 103018 begin with the digits 10301, the adds below put them straight
		// into the top-level list, not under 10301. findFunction therefore finds them on its first
		// pass over the list, without descending. 10310 is likewise a plain top-level entry with
		// no children.
		Function fsta = new Function(10310);
		Function fRailway = new Function(103011);
		Function fHighway = new Function(103012);
		Function fAirport = new Function(103013);
		Function fPt = new Function(103014);
		Function fFreight = new Function(103015);
		Function fCoal = new Function(103016);
		Function fOther = new Function(103017);
		Function fFillReport = new Function(103018);

		// The list stores references, so it makes no difference whether setChild ran before or
		// after these adds: the child lists set above are reached through the entries added here.
		// The add order fixes the sequence as 10305, 10306, 10307, 10308, 10309, 10310, then
		// 103011 through 103018.
		functions.add(fYsaq);
		functions.add(fTjbzjz);
		functions.add(fZdxmgc);
		functions.add(fJsgc);
		functions.add(fYhgc);
		functions.add(fsta);
		functions.add(fRailway);
		functions.add(fHighway);
		functions.add(fAirport);
		functions.add(fPt);
		functions.add(fFreight);
		functions.add(fCoal);
		functions.add(fOther);
		functions.add(fFillReport);
		// Each call returns a fresh tree, so changes a caller makes to these lists or to their
		// children do not carry over to the next call.
		return functions;
	}

	/**
	 * Five flat entries, 10891 to 10895, in ascending order. Each has an icon case and a name
	 * case, and getMenuIdByName maps the five function_dervice_manage_* texts back to these same
	 * ids.
	 */
	public static List<Function> getDeviceManageFunctions() {
		List<Function> fDeviceManageFunctions = new ArrayList<>();

		Function fRegist = new Function(10891);
		Function fMaintain = new Function(10892);
		Function fRepair = new Function(10893);
		Function fSscrap = new Function(10894);
		Function fGive = new Function(10895);

		fDeviceManageFunctions.add(fRegist);
		fDeviceManageFunctions.add(fMaintain);
		fDeviceManageFunctions.add(fRepair);
		fDeviceManageFunctions.add(fSscrap);
		fDeviceManageFunctions.add(fGive);

		return fDeviceManageFunctions;
	}

	/**
	 * Returns the mipmap resource id for a menu id through one switch. Every case returns at once,
	 * so no case falls through to the next. Any id without a case gets road_img_error from the
	 * default, including 0, which getMenuIdByName returns for an unmatched name. Example:
	 * getMenuIconRes(getMenuIdByName("unlisted")) becomes getMenuIconRes(0), which returns
	 * road_img_error.
	 */
	public static int getMenuIconRes(int urlId) {
		// Java rejects duplicate case labels at compile time, so each id appears here at most
		// once. The cases need not be sorted: 1082 to 1096 come near the end, after seven-digit
		// ids, and that has no effect on the result. Several ids share one icon, so an icon does
		// not identify a single id.
		switch (urlId) {
			// 1105 and 1106 sit at the top but are matched like any other case. 1105 shares renwu
			// with 1003, 1004, 1022 and 1072.
			case 1105:
				return R.mipmap.renwu;
			case 1106:
				return R.mipmap.icon_function_complaint;
			case 10181:
				return R.mipmap.logistics_point;
			case 10182:
				return R.mipmap.logistics_sd;
			case 10251:
				return R.mipmap.function_checkin_manager;
			case 10252:
				return R.mipmap.function_checkin_checkin;
			// 202 is the only three-digit id in this table. getMenuIdByName returns it for the
			// Highwaytechnical_assessment_record text.
			case 202:
				return R.mipmap.icon_jspd;
			case 1001:
				return R.mipmap.xunjian;
			case 1002:
				return R.mipmap.dongtaiditu;
			case 1003:
				return R.mipmap.renwu;
			case 1004:
				return R.mipmap.renwu;
			case 1005:
				return R.mipmap.function_zhuanguanyuan;
			case 1006:
				return R.mipmap.gongzhong;
			case 1007:
				return R.mipmap.baoxian;
			case 1008:
				return R.mipmap.xinxidiancaiji;
			case 1009:
				return R.mipmap.luwangzhongxin;
			case 1010:
				return R.mipmap.daoludangan;
			case 1011:
				return R.mipmap.tongjibaobiao;
			case 1012:
				return R.mipmap.xuexipeixun;
			case 1013:
				return R.mipmap.gonggaotongzhi;
			case 1014:
				return R.mipmap.wodeluduan;
			case 1015:
				return R.mipmap.zhuangjiazixun;
			case 1016:
				return R.mipmap.zhihuigongdi;
			case 1017:
				return R.mipmap.nongcunkeyun;
			case 1018:
				return R.mipmap.nongcunwuliu;
			case 1019:
				return R.mipmap.jiaotongzhifa;
			case 1020:
				return R.mipmap.gongluyizhan;
			case 1021:
				return R.mipmap.yanhujilu;
			case 1022:
				return R.mipmap.renwu;
			case 1023:
				return R.mipmap.function_mall;
			case 1024:
				return R.mipmap.function_teaching;
			case 1025:
				return R.mipmap.function_checkin;
			case 1026:
				return R.mipmap.function_active;
			case 1027:
				return R.mipmap.function_suishoupai;
			case 1028:
				return R.mipmap.wodeluduan;
			case 1029:
				return R.mipmap.function_gongluxinxi;
			case 1030:
				return R.mipmap.function_construct_project;
			case 1031:
				return R.mipmap.function_luzhangbaogao;
			case 1032:
				return R.mipmap.function_assessment;
			case 1033:
				return R.mipmap.function_ql;
			case 1034:
				return R.mipmap.function_sd;
			case 1035:
				return R.mipmap.function_gjcx;
			case 1036:
				return R.mipmap.function_work_moving;
			case 1037:
				return R.mipmap.function_bus_locate;
			case 1038:
				return R.mipmap.function_zgy_active_assessment;
			case 1039:
				return R.mipmap.function_eps_manage;
			case 1040:
				return R.mipmap.function_highway_handy;
			case 1041:
				return R.mipmap.function_road_zone;
			case 1042:
				return R.mipmap.function_read_car;
			case 1043:
				return R.mipmap.function_county_access_state;
			case 1044:
				return R.mipmap.function_disease_statistics;
			case 1045:
				return R.mipmap.function_app_user_notice;
			case 1046:
				return R.mipmap.function_special_govern;
			// 1047 heads a group whose children, 10471 to 10477, appear further down. A child id
			// is the parent id with one digit appended, the same pattern as 1085 to 10851 and 1057
			// to 10571 in this table.
			case 1047:
				return R.mipmap.function_bridge_tunnel_signin;
			case 1048:
				return R.mipmap.function_curing_money_manager;
			case 1049:
				return R.mipmap.function_iot;
			case 1050:
				return R.mipmap.function_e_m;
			case 1051:
				return R.mipmap.function_dd;
			case 1052:
				return R.mipmap.function_bhcj;
			case 1053:
				return R.mipmap.icon_xypj;
			case 1054:
				return R.mipmap.function_tzgl;
			case 1055:
				return R.mipmap.icon_sbzj;
			case 1056:
				return R.mipmap.function_af;
			case 1057:
				return R.mipmap.yjdb_yjdb;
			case 1058:
				return R.mipmap.icon_hhb;
			case 1059:
				return R.mipmap.icon_dtrwqd;
			case 1060:
				return R.mipmap.icon_zrzh;
			case 1061:
				return R.mipmap.icon_lmjk;
			// 1062 and 1038 return the same icon, as do 1063 and 1026. An icon shared by two ids
			// is chosen case by case and is never derived from the id's digits.
			case 1062:
				return R.mipmap.function_zgy_active_assessment;
			case 1063:
				return R.mipmap.function_active;
			case 1064:
				return R.mipmap.function_zcjc;
			case 1065:
				return R.mipmap.icon_zxrw;
			case 1066:
				return R.mipmap.icon_sjhyd;
			case 1067:
				return R.mipmap.icon_zfzp;
			case 1068:
				return R.mipmap.icon_bc;
			case 1069:
				return R.mipmap.icon_btsb;
			case 1070:
				return R.mipmap.icon_fzy;
			case 1071:
				return R.mipmap.icon_cyry;
			case 1072:
				return R.mipmap.renwu;
			case 1073:
				return R.mipmap.icon_yhny;
			case 1074:
				return R.mipmap.icon_function_caiji;
			case 1075:
				return R.mipmap.function_qlh;
			case 1076:
				return R.mipmap.icon_function_xwgl;
			case 1077:
				return R.mipmap.gonggaotongzhi;
			case 1100:
				return R.mipmap.function_key_patrol;
			case 2011:
				return R.mipmap.icon_rc;
			case 2013:
				return R.mipmap.icon_xxby;
			case 10411:
				return R.mipmap.function_road_zone_pe;
			case 10412:
				return R.mipmap.function_road_zone_public;
			case 10461:
				return R.mipmap.function_manhole_cover;
			case 10462:
				return R.mipmap.function_sg_xgxk;
			case 10463:
				return R.mipmap.function_sg_slsg;
			case 10464:
				return R.mipmap.function_sg_bt_flood;
			case 10465:
				return R.mipmap.function_sg_xgzd;
			case 10471:
				return R.mipmap.function_bridge_tunnel_signin_record;
			case 10472:
				return R.mipmap.function_bridge;
			case 10473:
				return R.mipmap.function_tunnel;
			case 10474:
				return R.mipmap.function_qljc;
			case 10475:
				return R.mipmap.icon_msq;
			// 10475 and 10476 both get icon_msq. getMenuNameById also gives them identical text,
			// so neither the icon nor the name tells these two ids apart.
			case 10476:
				return R.mipmap.icon_msq;
			case 10477:
				return R.mipmap.function_msqxc;
			case 10481:
				return R.mipmap.mony_manager;
			case 10482:
				return R.mipmap.capital_flow;
			case 10491:
				return R.mipmap.function_iot_alcohol_tester;
			case 10492:
				return R.mipmap.function_iot_disease_identify;
			case 10493:
				return R.mipmap.function_iot_driving_record;
			case 10494:
				return R.mipmap.function_iot_zfy;
			case 10501:
				return R.mipmap.function_e_s;
			case 10502:
				return R.mipmap.function_e;
			case 10511:
				return R.mipmap.function_dd_device;
			case 10512:
				return R.mipmap.function_dd_version;
			case 10513:
				return R.mipmap.function_dd_record;
			case 10514:
				return R.mipmap.function_dd_error;
			case 10515:
				return R.mipmap.icon_wifizl;
			case 10531:
				return R.mipmap.icon_xxda;
			case 10532:
				return R.mipmap.icon_pdbz;
			case 10533:
				return R.mipmap.icon_pmjg;
			case 10534:
				return R.mipmap.icon_dtpj;
			case 10541:
				return R.mipmap.function_yhgc;
			case 10542:
				return R.mipmap.function_rcyh;
			case 10543:
				return R.mipmap.function_lmyh;
			case 10544:
				return R.mipmap.function_afxm;
			case 10545:
				return R.mipmap.function_qlyh;
			case 10546:
				return R.mipmap.function_xmtz;
			case 10551:
				return R.mipmap.icon_sbzj_hz;
			case 10552:
				return R.mipmap.icon_sbzj_wq;
			case 10553:
				return R.mipmap.icon_sbzj_af;
			// 10571 and 10572 are children of 1057. Their own children append one more digit, as
			// in 10571 to 105711. Once a group passes nine children the suffix takes two digits,
			// so 1057110 is 10571 followed by 10, not a child of 105711.
			case 10571:
				return R.mipmap.yjdb_js;
			case 10572:
				return R.mipmap.yjdb_yh;
			case 10641:
				return R.mipmap.function_zcgl;
			case 10642:
				return R.mipmap.function_jcjl;
			case 10651:
				return R.mipmap.icon_msqxc;
			case 10652:
				return R.mipmap.icon_function_rwjs;
			case 10653:
				return R.mipmap.icon_function_xcsp;
			case 10671:
				return R.mipmap.icon_sszp;
			case 10672:
				return R.mipmap.icon_zptj;
			case 10673:
				return R.mipmap.icon_hbmd;
			case 10681:
				return R.mipmap.icon_bc_sji;
			case 10682:
				return R.mipmap.icon_bc_s;
			case 10683:
				return R.mipmap.icon_bc_x;
			case 10684:
				return R.mipmap.icon_bc_xn;
			case 10691:
				return R.mipmap.icon_btsb_gjc;
			case 10692:
				return R.mipmap.icon_btsb_lkyw;
			case 10693:
				return R.mipmap.icon_btsb_zcky;
			case 10701:
				return R.mipmap.icon_fzyys;
			case 10711:
				return R.mipmap.icon_zzpc;
			case 10712:
				return R.mipmap.icon_ctqk;
			case 10713:
				return R.mipmap.icon_xpy;
			case 10731:
				return R.mipmap.icon_ny_xc;
			case 10732:
				return R.mipmap.icon_ny_rc;
			case 10733:
				return R.mipmap.icon_ny_yj;
			case 10751:
				return R.mipmap.function_dxkj;
			case 10752:
				return R.mipmap.function_dljc;
			case 10753:
				return R.mipmap.function_lxbc;
			case 10754:
				return R.mipmap.icon_function_lxdt;
			case 10851:
				return R.mipmap.icon_function_enforcemen_people;
			case 10852:
				return R.mipmap.function_xczf;
			case 10853:
				return R.mipmap.function_jbcl;
			case 10854:
				return R.mipmap.function_tjfx;
			case 10871:
				return R.mipmap.function_ytzc_cxcz;
			case 10885:
				return R.mipmap.function_hn_pateol_check;
			case 10886:
				return R.mipmap.function_hn_patrol_allot;
			case 10891:
				return R.mipmap.icon_funciton_sbgl_zcgl;
			case 10892:
				return R.mipmap.icon_funciton_sbgl_bygl;
			case 10893:
				return R.mipmap.icon_funciton_sbgl_wxgl;
			case 10894:
				return R.mipmap.icon_funciton_sbgl_bfgl;
			case 10895:
				return R.mipmap.icon_funciton_sbgl_dbgl;
			case 10921:
				return R.mipmap.icon_function_bpgl_rcxc;
			case 10922:
				return R.mipmap.icon_function_bpgl_rwjs;
			case 10923:
				return R.mipmap.icon_function_bpgl_bpxc;
			case 10924:
				return R.mipmap.icon_function_bpgl_xcsp;
			case 10925:
				return R.mipmap.function_slope_file;
			case 11001:
				return R.mipmap.icon_function_key_patrol_task;
			case 11002:
				return R.mipmap.icon_function_bpgl_bpxc;
			case 11003:
				return R.mipmap.icon_function_key_patrol_czjyk;
			case 20351:
				return R.mipmap.icon_qy;
			case 20352:
				return R.mipmap.icon_qj;
			case 20361:
				return R.mipmap.icon_sy;
			case 20362:
				return R.mipmap.icon_sj;
			case 20371:
				return R.mipmap.icon_hy;
			case 20372:
				return R.mipmap.icon_hj;
			// 50001 to 50016 and 500151 to 500155 get their names from literal strings in
			// getMenuNameById rather than from resources, but this table treats them like any
			// other id. 50014 shares icon_jspd with 202, and 50016 shares function_bhcj with 1052.
			case 50001:
				return R.mipmap.icon_dzdt;
			case 50002:
				return R.mipmap.icon_jcsj;
			case 50003:
				return R.mipmap.icon_function_dw;
			case 50004:
				return R.mipmap.icon_lxgh;
			case 50005:
				return R.mipmap.icon_yhxc;
			case 50006:
				return R.mipmap.icon_rc;
			case 50007:
				return R.mipmap.icon_yhsb;
			case 50008:
				return R.mipmap.icon_xjjl;
			case 50009:
				return R.mipmap.icon_glxc;
			case 50010:
				return R.mipmap.icon_lyzz;
			case 50011:
				return R.mipmap.icon_wfsb;
			case 50012:
				return R.mipmap.icon_zfgl;
			case 50013:
				return R.mipmap.icon_gljszk;
			case 50014:
				return R.mipmap.icon_jspd;
			case 50015:
				return R.mipmap.icon_yjcz;
			case 50016:
				return R.mipmap.function_bhcj;
			// 103011 to 103018 follow 50016 in switch order, which has no effect. These are the
			// top-level entries added at the end of getConstructionProjectFunctions.
			case 103011:
				return R.mipmap.function_tl;
			case 103012:
				return R.mipmap.function_gl;
			case 103013:
				return R.mipmap.function_jc;
			case 103014:
				return R.mipmap.function_ky;
			case 103015:
				return R.mipmap.function_hy;
			case 103016:
				return R.mipmap.function_sm;
			case 103017:
				return R.mipmap.function_qt;
			case 103018:
				return R.mipmap.function_js_xmtb;
			case 103051:
				return R.mipmap.function_ysaq_aqjd;
			case 103061:
				return R.mipmap.function_tjbzjz_ldjd;
			case 103062:
				return R.mipmap.function_tjbzjz_zjly;
			case 103063:
				return R.mipmap.function_tjbzjz_ysbz;
			case 103081:
				return R.mipmap.function_jsgc_glgc;
			case 103082:
				return R.mipmap.function_jsgc_qlgc;
			case 103083:
				return R.mipmap.function_jsgc_sdgc;
			case 103084:
				return R.mipmap.function_jsgc_afgc;
			case 103085:
				return R.mipmap.function_xmjd;
			case 103091:
				return R.mipmap.function_yhgc2;
			case 103092:
				return R.mipmap.function_xmjd;
			// 103910 follows the two-digit suffix rule: it is 1039 followed by 10, the tenth entry
			// after 10391 to 10399.
			case 103910:
				return R.mipmap.icon_gdwryfyqk;
			case 105711:
				return R.mipmap.icon_qlxm;
			case 105712:
				return R.mipmap.icon_jszkpd;
			case 105713:
				return R.mipmap.icon_qlxm2;
			case 105714:
				return R.mipmap.icon_yhgc;
			case 105715:
				return R.mipmap.icon_aqfh;
			case 105716:
				return R.mipmap.icon_zhfz;
			case 105717:
				return R.mipmap.icon_qlxm;
			case 105718:
				return R.mipmap.icon_yh_j;
			case 105719:
				return R.mipmap.icon_aqfh;
			case 105721:
				return R.mipmap.yjdb_xd;
			case 105722:
				return R.mipmap.yjdb_xc;
			case 105723:
				return R.mipmap.yjdb_s;
			case 105724:
				return R.mipmap.yjdb_e;
			case 105725:
				return R.mipmap.yjdb_ly;
			case 105726:
				return R.mipmap.yjdb_ms;
			case 105727:
				return R.mipmap.yjdb_ky;
			case 105728:
				return R.mipmap.yjdb_xd;
			case 105729:
				return R.mipmap.yjdb_xc;
			case 106011:
				return R.mipmap.icon_gl_lx;
			case 106012:
				return R.mipmap.icon_gl_ql;
			case 106013:
				return R.mipmap.icon_gl_sd;
			case 106021:
				return R.mipmap.icon_zrzh_bt;
			case 106022:
				return R.mipmap.icon_zrzh_hp;
			case 106023:
				return R.mipmap.icon_zrzh_nsl;
			case 106024:
				return R.mipmap.icon_zrzh_cx;
			case 106025:
				return R.mipmap.icon_zrzh_sh;
			case 106026:
				return R.mipmap.icon_zrzh_gbp;
			case 108521:
				return R.mipmap.function_xcjf;
			case 108522:
				return R.mipmap.function_xzcf;
			case 108523:
				return R.mipmap.function_clzk;
			case 108711:
				return R.mipmap.function_ytzc_hcccqk;
			case 108712:
				return R.mipmap.function_ytzc_jtsg;
			case 108713:
				return R.mipmap.function_ytzc_ytzl;
			case 108811:
				return R.mipmap.function_hn_patrol_day;
			case 108812:
				return R.mipmap.function_hn_patrol_night;
			case 108813:
				return R.mipmap.function_hn_patrol_often;
			case 108814:
				return R.mipmap.function_hn_patrol_day;
			case 108821:
				return R.mipmap.function_hn_bridge_day;
			case 108822:
				return R.mipmap.function_hn_bridge_night;
			case 108823:
				return R.mipmap.function_hn_bridge_often;
			case 108824:
				return R.mipmap.function_hn_bridge_day;
			case 108831:
				return R.mipmap.function_hn_event_day;
			case 108832:
				return R.mipmap.function_hn_event_night;
			case 108833:
				return R.mipmap.function_hn_event_often;
			case 108834:
				return R.mipmap.function_hn_patrol_event_all;
			case 108841:
				return R.mipmap.function_hn_culvert_day;
			case 108842:
				return R.mipmap.function_hn_culvert_night;
			case 108843:
				return R.mipmap.function_hn_culvert_often;
			case 108844:
				return R.mipmap.function_hn_culvert_day;
			case 109311:
				return R.mipmap.function_hn_patrol_day;
			case 109334:
				return R.mipmap.icon_function_gs_patrol_event;
			case 500151:
				return R.mipmap.icon_cjsj;
			case 500152:
				return R.mipmap.icon_sjjd;
			case 500153:
				return R.mipmap.icon_yczh;
			case 500154:
				return R.mipmap.icon_jssj;
			case 500155:
				return R.mipmap.icon_lssj;
			// The seven-digit ids 1057110 to 1057119 continue the 10571 group past 105719, and
			// 1057210 to 1057216 continue the 10572 group past 105729.
			case 1057110:
				return R.mipmap.icon_zhfz;
			case 1057111:
				return R.mipmap.icon_qlxm2;
			case 1057112:
				return R.mipmap.icon_yh_x;
			case 1057113:
				return R.mipmap.icon_aqfh;
			case 1057114:
				return R.mipmap.icon_zhfz;
			case 1057115:
				return R.mipmap.icon_ryzj;
			case 1057116:
				return R.mipmap.icon_qlxm;
			case 1057117:
				return R.mipmap.icon_yh_j;
			case 1057118:
				return R.mipmap.icon_aqfh;
			case 1057119:
				return R.mipmap.icon_zhfz;
			case 1057210:
				return R.mipmap.yjdb_s;
			case 1057211:
				return R.mipmap.yjdb_e;
			case 1057212:
				return R.mipmap.yjdb_ly;
			case 1057213:
				return R.mipmap.yjdb_ms;
			case 1057214:
				return R.mipmap.yjdb_ky;
			case 1057215:
				return R.mipmap.yjdb_xd;
			case 1057216:
				return R.mipmap.yjdb_xd;
			case 1082:
				return R.mipmap.icon_function_lzml;
			case 1083:
				return R.mipmap.function_suishoupai;
			case 1084:
				return R.mipmap.function_public_event;
			case 1085:
				return R.mipmap.icon_function_enforcemen_manage;
			case 1086:
				return R.mipmap.function_ziyxc;
			case 1087:
				return R.mipmap.function_ytzc;
			case 1088:
				return R.mipmap.function_hn_patrol;
			case 1089:
				return R.mipmap.icon_funciton_sbgl;
			case 1090:
				return R.mipmap.function_hn_qukh;
			case 1091:
				return R.mipmap.function_hn_tjbb;
			case 1092:
				return R.mipmap.icon_function_bpgl;
			case 1093:
				return R.mipmap.icon_function_gs_patrol;
			case 1094:
				return R.mipmap.icon_function_gs_curing_record;
			case 1095:
				return R.mipmap.function_curing_people;
			case 1096:
				return R.mipmap.function_curing_bracelet;
			case 2031:
				return R.mipmap.icon_mxb;
			case 2032:
				return R.mipmap.icon_hzb;
			case 2033:
				return R.mipmap.icon_syt;
			case 2034:
				return R.mipmap.icon_jsb;
			case 2035:
				return R.mipmap.icon_ql;
			case 2036:
				return R.mipmap.icon_sd;
			case 2037:
				return R.mipmap.icon_hd;
			case 2038:
				return R.mipmap.icon_yjyh;
			case 2039:
				return R.mipmap.function_sg;
			case 2040:
				return R.mipmap.function_xc;
			case 2041:
				return R.mipmap.function_tz;
			case 2042:
				return R.mipmap.function_tjbb;
			case 10291:
				return R.mipmap.function_luxianxinxi;
			case 10292:
				return R.mipmap.function_qiaolianxinxi;
			case 10293:
				return R.mipmap.function_suidaoxinxi;
			case 10301:
				return R.mipmap.function_construct_projec_under;
			case 10302:
				return R.mipmap.function_construct_projec_hidden;
			case 10303:
				return R.mipmap.function_construct_projec_curing;
			case 10304:
				return R.mipmap.function_construct_projec_security;
			case 10305:
				return R.mipmap.function_ysaq;
			case 10306:
				return R.mipmap.function_tjbzjz;
			case 10307:
				return R.mipmap.function_zdxmgc;
			case 10308:
				return R.mipmap.function_jsgc;
			case 10309:
				return R.mipmap.function_yhgc2;
			case 10310:
				return R.mipmap.function_construct_statistic;
			case 10321:
				return R.mipmap.function_assessment_score;
			case 10322:
				return R.mipmap.function_assessment_result;
			case 10323:
				return R.mipmap.function_assessment_personal;
			case 10324:
				return R.mipmap.function_assessment_penalties;
			case 10391:
				return R.mipmap.function_fangyidian;
			case 10392:
				return R.mipmap.function_renyuanpaicha;
			case 10393:
				return R.mipmap.function_fangyibianming;
			case 10394:
				return R.mipmap.function_yiqingtongji;
			case 10395:
				return R.mipmap.function_eps_manage_zzdcj;
			case 10396:
				return R.mipmap.function_eps_manage_lz;
			case 10397:
				return R.mipmap.function_eps_manage_zgy;
			case 10398:
				return R.mipmap.function_eps_manage_wz;
			case 10399:
				return R.mipmap.function_eps_manage_ry;
			// Every id not listed above comes here, so an icon request always returns a resource
			// and never throws. A caller that needs to detect an unknown id must compare the
			// result with R.mipmap.road_img_error.
			default:
				return R.mipmap.road_img_error;
		}
	}

	/**
	 * Maps a menu's display name back to its id; returns 0 for an unknown name.
	 */
	public static int getMenuIdByName(String name) {
		// Checks run top to bottom and the first equal name returns its id. If two checks compare
		// against the same text, the later one can never be reached. Placement in this chain
		// therefore decides the result, unlike the switch tables, where case order has no effect.
		// Every check calls getString afresh, so a name that matches nothing runs the whole chain
		// before 0 comes back. A null name matches nothing, because each comparison calls equals
		// on the looked-up text, not on name, and returns 0.
		if (CommonUtils.getString(R.string.function_xunjian).equals(name)) {
			return 1001;
		}
		// Ids are not checked in numeric order: 1086 comes second, and 1020 is tested before 1019.
		// Position matters only where two checks share a text, because for different texts at most
		// one of them can equal the name.
		if (CommonUtils.getString(R.string.function_free_patrol).equals(name)) {
			return 1086;
		}
		if (CommonUtils.getString(R.string.function_dongtaiditu).equals(name)) {
			return 1002;
		}
		if (CommonUtils.getString(R.string.function_renwu).equals(name)) {
			return 1003;
		}
		if (CommonUtils.getString(R.string.function_yanghurenwu).equals(name)) {
			return 1004;
		}
		if (CommonUtils.getString(R.string.function_zhuanguanyuanshangbao).equals(name)) {
			return 1005;
		}
		if (CommonUtils.getString(R.string.function_gongzongshangbao).equals(name)) {
			return 1006;
		}
		if (CommonUtils.getString(R.string.function_baoxian).equals(name)) {
			return 1007;
		}
		if (CommonUtils.getString(R.string.function_xinxidiancaiji).equals(name)) {
			return 1008;
		}
		if (CommonUtils.getString(R.string.function_shigonglukuang).equals(name)) {
			return 1009;
		}
		if (CommonUtils.getString(R.string.function_daoludangan).equals(name)) {
			return 1010;
		}
		if (CommonUtils.getString(R.string.function_tongjibaobiao).equals(name)) {
			return 1011;
		}
		if (CommonUtils.getString(R.string.function_xuexipeixun).equals(name)) {
			return 1012;
		}
		if (CommonUtils.getString(R.string.function_gonggaotongzhi).equals(name)) {
			return 1013;
		}
		if (CommonUtils.getString(R.string.function_wodeluxian).equals(name)) {
			return 1014;
		}
		if (CommonUtils.getString(R.string.function_zhuanjiazixun).equals(name)) {
			return 1015;
		}
		if (CommonUtils.getString(R.string.function_zhihuigongdi).equals(name)) {
			return 1016;
		}
		if (CommonUtils.getString(R.string.function_nongcunkeyun).equals(name)) {
			return 1017;
		}
		if (CommonUtils.getString(R.string.function_nongcunwuliu).equals(name)) {
			return 1018;
		}
		// The logistics and checkin texts come from resources without the function_ prefix but are
		// matched the same way. 10181 and 10182 sit here among four-digit ids.
		if (CommonUtils.getString(R.string.logistics_point).equals(name)) {
			return 10181;
		}

		if (CommonUtils.getString(R.string.logistics_find).equals(name)) {
			return 10182;
		}

		if (CommonUtils.getString(R.string.function_gongluyizhan).equals(name)) {
			return 1020;
		}

		if (CommonUtils.getString(R.string.function_jiaotongzhifa).equals(name)) {
			return 1019;
		}

		if (CommonUtils.getString(R.string.function_yanhujilu).equals(name)) {
			return 1021;
		}

		// Both texts return 1022. getMenuNameById(1022) gives function_daiban when
		// UserHelper.isZGY() is false and function_shijianshangbao when it is true, so a name
		// produced under either role comes back here as 1022.
		if (CommonUtils.getString(R.string.function_daiban).equals(name)
				|| CommonUtils.getString(R.string.function_shijianshangbao).equals(name)) {
			return 1022;
		}

		// The checkin parent 1025 is tested before its children 10252 and 10251. This works
		// because the three texts are different resources.
		if (CommonUtils.getString(R.string.function_checkin).equals(name)) {
			return 1025;
		}

		if (CommonUtils.getString(R.string.checkin_checkin).equals(name)) {
			return 10252;
		}

		if (CommonUtils.getString(R.string.checkin_checkinnmanage).equals(name)) {
			return 10251;
		}

		if (CommonUtils.getString(R.string.function_teaching).equals(name)) {
			return 1024;
		}

		if (CommonUtils.getString(R.string.function_mall).equals(name)) {
			return 1023;
		}

		if (CommonUtils.getString(R.string.function_active).equals(name)) {
			return 1026;
		}
		// 1063 uses function_bidding_town_active, not function_active, so its check is separate
		// from the 1026 check just above.
		if (CommonUtils.getString(R.string.function_bidding_town_active).equals(name)) {
			return 1063;
		}

		if (CommonUtils.getString(R.string.function_handy_picture).equals(name)) {
			return 1083;
		}

		if (CommonUtils.getString(R.string.function_public_event).equals(name)) {
			return 1084;
		}

		if (CommonUtils.getString(R.string.function_handy_picture).equals(name)) {
			return 1027;
		}

		if (CommonUtils.getString(R.string.function_highway_overview).equals(name)) {
			return 1028;
		}

		// Four different texts give 1029: the parent text and the three highway_info_* texts that
		// getMenuNameById returns for 10291, 10292 and 10293. Example: getMenuNameById(10292)
		// gives the highway_info_bridge_info text, and passing that text here returns 1029, not
		// 10292.
		if (CommonUtils.getString(R.string.function_highway_info).equals(name)) {
			return 1029;
		}

		if (CommonUtils.getString(R.string.highway_info_road_info).equals(name)) {
			return 1029;
		}

		if (CommonUtils.getString(R.string.highway_info_bridge_info).equals(name)) {
			return 1029;
		}

		if (CommonUtils.getString(R.string.highway_info_tunnel_info).equals(name)) {
			return 1029;
		}

		if (CommonUtils.getString(R.string.function_lz_report).equals(name)) {
			return 1031;
		}

		// The construction-project texts from here on map to the ids built by
		// getConstructionProjectFunctions. Within each group the parent is checked before its
		// children.
		if (CommonUtils.getString(R.string.function_construction_project)
				.equals(name)) {
			return 1030;

		}

		if (CommonUtils.getString(R.string.construction_project_under).equals(name)) {
			return 10301;
		}
		if (CommonUtils.getString(R.string.construction_project_hidden).equals(name)) {
			return 10302;
		}

		if (CommonUtils.getString(R.string.construction_project_curing).equals(name)) {
			return 10303;
		}

		if (CommonUtils.getString(R.string.construction_project_security).equals(
				name)) {
			return 10304;
		}

		// 10305 and its one child 103051 come from separate resources, construction_project_Ysaq
		// and construction_project_ysaq_aajd.
		if (CommonUtils.getString(R.string.construction_project_Ysaq).equals(name)) {
			return 10305;
		}

		if (CommonUtils.getString(R.string.construction_project_ysaq_aajd).equals(name)) {
			return 103051;
		}

		if (CommonUtils.getString(R.string.construction_project_tjbzjz).equals(name)) {
			return 10306;
		}
		if (CommonUtils.getString(R.string.construction_project_tjbzjz_ldjd).equals(name)) {
			return 103061;
		}

		if (CommonUtils.getString(R.string.construction_project_tjbzjz_zjly).equals(
				name)) {
			return 103062;
		}

		if (CommonUtils.getString(R.string.construction_project_tjbzjz_ysbz).equals(
				name)) {
			return 103063;
		}

		if (CommonUtils.getString(R.string.construction_project_zdxmgc).equals(name)) {
			return 10307;
		}

		if (CommonUtils.getString(R.string.construction_project_jsgc).equals(name)) {
			return 10308;
		}

		// The five construction_project_jsgc_* texts give 103081 to 103085, the same ids as the
		// children of 10308 in the tree builder.
		if (CommonUtils.getString(R.string.construction_project_jsgc_glgc).equals(name)) {
			return 103081;
		}

		if (CommonUtils.getString(R.string.construction_project_jsgc_qlgc).equals(name)) {
			return 103082;
		}

		if (CommonUtils.getString(R.string.construction_project_jsgc_sdgc).equals(name)) {
			return 103083;
		}

		if (CommonUtils.getString(R.string.construction_project_jsgc_afgc).equals(name)) {
			return 103084;
		}

		if (CommonUtils.getString(R.string.construction_project_jsgc_djsj).equals(name)) {
			return 103085;
		}

		if (CommonUtils.getString(R.string.construction_project_yhgc).equals(name)) {
			return 10309;
		}
		if (CommonUtils.getString(R.string.construction_project_yhgc).equals(name)) {
			return 103091;
		}
		if (CommonUtils.getString(R.string.construction_project_yhgc_jdsj).equals(name)) {
			return 103092;
		}

		// 10310 and the eight ids 103011 to 103018 are the top-level construction entries. Their
		// checks come after the grouped ones, and because every text here differs, that placement
		// changes no result.
		if (CommonUtils.getString(R.string.construction_project_statistic).equals(name)) {
			return 10310;
		}

		if (CommonUtils.getString(R.string.construction_project_railway).equals(name)) {
			return 103011;
		}

		if (CommonUtils.getString(R.string.construction_project_highway).equals(name)) {
			return 103012;
		}

		if (CommonUtils.getString(R.string.construction_project_airport).equals(name)) {
			return 103013;
		}

		if (CommonUtils.getString(R.string.construction_project_pt).equals(name)) {
			return 103014;
		}

		if (CommonUtils.getString(R.string.construction_project_freight).equals(name)) {
			return 103015;
		}

		if (CommonUtils.getString(R.string.construction_project_coal).equals(name)) {
			return 103016;
		}

		if (CommonUtils.getString(R.string.construction_project_other).equals(name)) {
			return 103017;
		}
		if (CommonUtils.getString(R.string.construction_project_fill_report).equals(name)) {
			return 103018;
		}
		if (CommonUtils.getString(R.string.function_assessment).equals(name)) {
			return 1032;
		}

		if (CommonUtils.getString(R.string.assessment_score).equals(name)) {
			return 10321;
		}

		if (CommonUtils.getString(R.string.assessment_result).equals(name)) {
			return 10322;
		}

		if (CommonUtils.getString(R.string.assessment_personal).equals(name)) {
			return 10323;
		}

		if (CommonUtils.getString(R.string.assessment_penalties).equals(name)) {
			return 10324;
		}

		if (CommonUtils.getString(R.string.function_bridge).equals(name)) {
			return 1033;
		}

		if (CommonUtils.getString(R.string.function_tunnel).equals(name)) {
			return 1034;
		}

		if (CommonUtils.getString(R.string.function_bus).equals(name)) {
			return 1035;
		}
		if (CommonUtils.getString(R.string.function_work_moving).equals(name)) {
			return 1036;
		}
		if (CommonUtils.getString(R.string.function_bus_locate).equals(name)) {
			return 1037;
		}
		// The text for 1038 is built on each call from Constant.getRoleName() and the kaohe
		// string, the same expression getMenuNameById uses for 1038. A name built under one role
		// matches only while getRoleName() still returns that role. Otherwise this check fails and
		// the chain moves on.
		if ((Constant.getRoleName() + CommonUtils.getString(R.string.kaohe)).equals(name)) {
			return 1038;
		}
		// 1062 accepts both texts getMenuNameById can return for it: the assess text when
		// UserHelper.isZGY() is true and the literal otherwise. This check does not read the role,
		// so either text maps to 1062 whatever the current role is.
		if (CommonUtils.getString(R.string.assess).equals(name) || "APP活跃度".equals(name)) {
			return 1062;
		}

		if (CommonUtils.getString(R.string.function_eps_manager).equals(name)) {
			return 1039;
		}
		// 10391 to 10396, 10398 and 10399 come from function_eps_manager_* texts. 10397 is built
		// from the role name, and 103910 closes the group.
		if (CommonUtils.getString(R.string.function_eps_manager_collect).equals(name)) {
			return 10391;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_foreign_regist).equals(name)) {
			return 10392;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_convenience).equals(name)) {
			return 10393;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_statistics).equals(name)) {
			return 10394;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_block).equals(name)) {
			return 10395;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_lzb).equals(name)) {
			return 10396;
		}

		// Like 1038, the 10397 text is the role name joined to the handbook string, built fresh on
		// each call and compared as a whole. If getRoleName() returns null, Java string
		// concatenation puts the text null at the front.
		if ((Constant.getRoleName()+CommonUtils.getString(R.string.handbook)).equals(name)) {
			return 10397;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_supplies).equals(name)) {
			return 10398;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_people).equals(name)) {
			return 10399;
		}

		if (CommonUtils.getString(R.string.function_eps_manager_unit_people).equals(name)) {
			return 103910;
		}

		if (CommonUtils.getString(R.string.function_highway_handy).equals(name)) {
			return 1040;
		}

		if (CommonUtils.getString(R.string.function_road_zone).equals(name)) {
			return 1041;
		}

		if (CommonUtils.getString(R.string.function_road_zone_pe).equals(name)) {
			return 10411;
		}

		if (CommonUtils.getString(R.string.function_road_zone_public).equals(name)) {
			return 10412;
		}

		if (CommonUtils.getString(R.string.function_read_car).equals(name)) {
			return 1042;
		}

		if (CommonUtils.getString(R.string.function_county_access_state).equals(name)) {
			return 1043;
		}
		if (CommonUtils.getString(R.string.function_disease_statistics).equals(name)) {
			return 1044;
		}
		if (CommonUtils.getString(R.string.function_app_use_notice).equals(name)) {
			return 1045;
		}
		if (CommonUtils.getString(R.string.function_special_govern).equals(name)) {
			return 1046;
		}

		// Ids 10461 to 10465 fall under 1046. Their texts use the manhole and function_sg_
		// resources rather than the parent's name.
		if (CommonUtils.getString(R.string.function_manhole_cover_collect).equals(name)) {
			return 10461;
		}

		if (CommonUtils.getString(R.string.function_sg_limit_wh).equals(name)) {
			return 10462;
		}
		if (CommonUtils.getString(R.string.function_sg_on_road_c).equals(name)) {
			return 10463;
		}
		if (CommonUtils.getString(R.string.function_sg_bt_flood).equals(name)) {
			return 10464;
		}

		if (CommonUtils.getString(R.string.function_sg_xgzd).equals(name)) {
			return 10465;
		}

		// The 1047 group comes next: its children 10471 to 10477 cover the ids that
		// getBridgeTunnelFunctions builds.
		if (CommonUtils.getString(R.string.function_bridge_tunnel_signin).equals(name)) {
			return 1047;
		}

		if (CommonUtils.getString(R.string.function_bt_signin_record).equals(name)) {
			return 10471;
		}
		if (CommonUtils.getString(R.string.function_bt_signin_beidge).equals(name)) {
			return 10472;
		}
		if (CommonUtils.getString(R.string.function_bt_signin_tunnel).equals(name)) {
			return 10473;
		}
		if (CommonUtils.getString(R.string.function_bridge_monitor).equals(name)) {
			return 10474;
		}

		if (CommonUtils.getString(R.string.function_bridge_flood).equals(name)) {
			return 10475;
		}

		if (CommonUtils.getString(R.string.function_bridge_flood).equals(name)) {
			return 10476;
		}

		if (CommonUtils.getString(R.string.function_bridge_flood_patrol).equals(name)) {
			return 10477;
		}
		if (CommonUtils.getString(R.string.function_curing_mony_manager).equals(name)) {
			return 1048;
		}

		if (CommonUtils.getString(R.string.function_curing_mony_manager_manager).equals(name)) {
			return 10481;
		}
		if (CommonUtils.getString(R.string.function_curing_mony_capital_flow).equals(name)) {
			return 10482;
		}
		if (CommonUtils.getString(R.string.function_iot).equals(name)) {
			return 1049;
		}
		if (CommonUtils.getString(R.string.function_iot_alcohol_tester).equals(name)) {
			return 10491;
		}
		if (CommonUtils.getString(R.string.function_iot_disease_identify).equals(name)) {
			return 10492;
		}
		if (CommonUtils.getString(R.string.function_iot_driving_record).equals(name)) {
			return 10493;
		}
		if (CommonUtils.getString(R.string.function_iot_law_e_i).equals(name)) {
			return 10494;
		}
		// Next come 1050 with 10501 and 10502, then 1051 with 10511 to 10515. Within each group
		// the parent and child texts differ, so the order inside the group has no effect.
		if (CommonUtils.getString(R.string.function_evaluation_manager).equals(name)) {
			return 1050;
		}
		if (CommonUtils.getString(R.string.function_evaluation_result).equals(name)) {
			return 10501;
		}
		if (CommonUtils.getString(R.string.function_evaluation).equals(name)) {
			return 10502;
		}
		if (CommonUtils.getString(R.string.function_disease_discern).equals(name)) {
			return 1051;
		}
		if (CommonUtils.getString(R.string.function_d_d_device).equals(name)) {
			return 10511;
		}
		if (CommonUtils.getString(R.string.function_d_d_version).equals(name)) {
			return 10512;
		}
		if (CommonUtils.getString(R.string.function_d_d_record).equals(name)) {
			return 10513;
		}
		if (CommonUtils.getString(R.string.function_d_d_error).equals(name)) {
			return 10514;
		}
		if (CommonUtils.getString(R.string.function_d_d_wifi).equals(name)) {
			return 10515;
		}

		if (CommonUtils.getString(R.string.function_bhcj).equals(name)) {
			return 1052;
		}
		if (CommonUtils.getString(R.string.function_xypj).equals(name)) {
			return 1053;
		}
		if (CommonUtils.getString(R.string.function_xypj_child_qyda).equals(name)) {
			return 10531;
		}
		if (CommonUtils.getString(R.string.function_xypj_child_pdbz).equals(name)) {
			return 10532;
		}
		if (CommonUtils.getString(R.string.function_xypj_child_pmjg).equals(name)) {
			return 10533;
		}
		if (CommonUtils.getString(R.string.function_xypj_child_dtpj).equals(name)) {
			return 10534;
		}

		if (CommonUtils.getString(R.string.function_tzgl).equals(name)) {
			return 1054;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_yhgc).equals(name)) {
			return 10541;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_rcyh).equals(name)) {
			return 10542;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_lmyh).equals(name)) {
			return 10543;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_afxm).equals(name)) {
			return 10544;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_qlyh).equals(name)) {
			return 10545;
		}
		if (CommonUtils.getString(R.string.function_tzgl_child_xmtz).equals(name)) {
			return 10546;
		}
		if (CommonUtils.getString(R.string.function_province_funds).equals(name)) {
			return 1055;
		}
		if (CommonUtils.getString(R.string.function_province_funds_hz).equals(name)) {
			return 10551;
		}

		if (CommonUtils.getString(R.string.function_province_funds_wq).equals(name)) {
			return 10552;
		}

		if (CommonUtils.getString(R.string.function_province_funds_af).equals(name)) {
			return 10553;
		}
		if (CommonUtils.getString(R.string.function_sataty).equals(name)) {
			return 1056;
		}
		if (CommonUtils.getString(R.string.function_project_manager).equals(name)) {
			return 1057;
		}
		// The 1057 group runs from here down to 1057216. The cb, jh, zj and jd texts give four ids
		// each, in the order qlxm, yhgc, aqfh, zhfz. rcyhjz gives 1057115, between the zj and jd
		// runs, and from 1057110 on the ids grow to seven digits.
		if (CommonUtils.getString(R.string.project_manager_qljcxx).equals(name)) {
			return 105711;
		}

		if (CommonUtils.getString(R.string.project_manager_jszkpd).equals(name)) {
			return 105712;
		}
		if (CommonUtils.getString(R.string.project_manager_cb_qlxm).equals(name)) {
			return 105713;
		}
		if (CommonUtils.getString(R.string.project_manager_cb_yhgc).equals(name)) {
			return 105714;
		}
		if (CommonUtils.getString(R.string.project_manager_cb_aqfh).equals(name)) {
			return 105715;
		}
		if (CommonUtils.getString(R.string.project_manager_cb_zhfz).equals(name)) {
			return 105716;
		}
		if (CommonUtils.getString(R.string.project_manager_jh_qlxm).equals(name)) {
			return 105717;
		}
		if (CommonUtils.getString(R.string.project_manager_jh_yhgc).equals(name)) {
			return 105718;
		}
		if (CommonUtils.getString(R.string.project_manager_jh_aqfh).equals(name)) {
			return 105719;
		}
		if (CommonUtils.getString(R.string.project_manager_jh_zhfz).equals(name)) {
			return 1057110;
		}
		if (CommonUtils.getString(R.string.project_manager_zj_qlxm).equals(name)) {
			return 1057111;
		}
		if (CommonUtils.getString(R.string.project_manager_zj_yhgc).equals(name)) {
			return 1057112;
		}
		if (CommonUtils.getString(R.string.project_manager_zj_aqfh).equals(name)) {
			return 1057113;
		}
		if (CommonUtils.getString(R.string.project_manager_zj_zhfz).equals(name)) {
			return 1057114;
		}
		if (CommonUtils.getString(R.string.project_manager_rcyhjz).equals(name)) {
			return 1057115;
		}

		if (CommonUtils.getString(R.string.project_manager_jd_qlxm).equals(name)) {
			return 1057116;
		}
		if (CommonUtils.getString(R.string.project_manager_jd_yhgc).equals(name)) {
			return 1057117;
		}
		if (CommonUtils.getString(R.string.project_manager_jd_aqfh).equals(name)) {
			return 1057118;
		}
		if (CommonUtils.getString(R.string.project_manager_jd_zhfz).equals(name)) {
			return 1057119;
		}

		// 10571 and 10572 are the parents of the runs before and after them, yet they are tested
		// after the 10571 children. Because the texts differ, that placement does not change any
		// result.
		if (CommonUtils.getString(R.string.project_manager_jsxm).equals(name)) {
			return 10571;
		}

		if (CommonUtils.getString(R.string.project_manager_yhxm).equals(name)) {
			return 10572;
		}
		// The 10572 children use texts such as project_manager_xdxgkj and project_manager_sjgl.
		// Their ids run 105721 to 105729 and then continue in seven digits from 1057210.
		if (CommonUtils.getString(R.string.project_manager_xdxgkj).equals(name)) {
			return 105721;
		}
		if (CommonUtils.getString(R.string.project_manager_xcdxgkj).equals(name)) {
			return 105722;
		}
		if (CommonUtils.getString(R.string.project_manager_sjgl).equals(name)) {
			return 105723;
		}
		if (CommonUtils.getString(R.string.project_manager_ejgl).equals(name)) {
			return 105724;
		}
		if (CommonUtils.getString(R.string.project_manager_lyzyl).equals(name)) {
			return 105725;
		}
		if (CommonUtils.getString(R.string.project_manager_mslmsq).equals(name)) {
			return 105726;
		}
		if (CommonUtils.getString(R.string.project_manager_kyfwz).equals(name)) {
			return 105727;
		}
		if (CommonUtils.getString(R.string.project_manager_xdxgkj).equals(name)) {
			return 105728;
		}
		if (CommonUtils.getString(R.string.project_manager_xcdxgkj).equals(name)) {
			return 105729;
		}
		if (CommonUtils.getString(R.string.project_manager_sjgl).equals(name)) {
			return 1057210;
		}
		if (CommonUtils.getString(R.string.project_manager_ejgl).equals(name)) {
			return 1057211;
		}
		if (CommonUtils.getString(R.string.project_manager_lyzyl).equals(name)) {
			return 1057212;
		}
		if (CommonUtils.getString(R.string.project_manager_mslmsq).equals(name)) {
			return 1057213;
		}
		if (CommonUtils.getString(R.string.project_manager_kyfwz).equals(name)) {
			return 1057214;
		}
		if (CommonUtils.getString(R.string.project_manager_sdxgkj).equals(name)) {
			return 1057215;
		}
		if (CommonUtils.getString(R.string.project_manager_sdxgkj).equals(name)) {
			return 1057216;
		}
		if (CommonUtils.getString(R.string.function_red_black).equals(name)) {
			return 1058;
		}
		if (CommonUtils.getString(R.string.function_task_list).equals(name)) {
			return 1059;
		}
		// In the 1060 group a second digit level picks the sub-group. The zrzh_road texts give
		// 10601x ids, 106011 to 106013, and the zrzh_disaster texts give 10602x ids, 106021 to
		// 106026.
		if (CommonUtils.getString(R.string.function_zrzh).equals(name)) {
			return 1060;
		}
		if (CommonUtils.getString(R.string.function_zrzh_road_line).equals(name)) {
			return 106011;
		}
		if (CommonUtils.getString(R.string.function_zrzh_road_bridge).equals(name)) {
			return 106012;
		}
		if (CommonUtils.getString(R.string.function_zrzh_road_tunnel).equals(name)) {
			return 106013;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_bt).equals(name)) {
			return 106021;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_hp).equals(name)) {
			return 106022;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_nsl).equals(name)) {
			return 106023;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_cxytx).equals(name)) {
			return 106024;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_sh).equals(name)) {
			return 106025;
		}
		if (CommonUtils.getString(R.string.function_zrzh_disaster_gbp).equals(name)) {
			return 106026;
		}

		if (CommonUtils.getString(R.string.function_lmjk).equals(name)) {
			return 1061;
		}
		if (CommonUtils.getString(R.string.function_assets).equals(name)) {
			return 1064;
		}
		if (CommonUtils.getString(R.string.function_assets_manager).equals(name)) {
			return 10641;
		}
		if (CommonUtils.getString(R.string.function_assets_record).equals(name)) {
			return 10642;
		}

		// 1065 and its three children, 10651 to 10653, are the ids getSpecialTaskFunctions builds.
		if (CommonUtils.getString(R.string.function_special_task).equals(name)) {
			return 1065;
		}
		if (CommonUtils.getString(R.string.function_special_task_bridge_flood_patrol).equals(name)) {
			return 10651;
		}
		if (CommonUtils.getString(R.string.function_special_task_receive).equals(name)) {
			return 10652;
		}
		if (CommonUtils.getString(R.string.function_special_task_approve).equals(name)) {
			return 10653;
		}

		if (CommonUtils.getString(R.string.function_xf_app_active).equals(name)) {
			return 1066;
		}

		if (CommonUtils.getString(R.string.function_zfzp).equals(name)) {
			return 1067;
		}

		if (CommonUtils.getString(R.string.function_zfzp_sszp).equals(name)) {
			return 10671;
		}

		if (CommonUtils.getString(R.string.function_zfzp_zptj).equals(name)) {
			return 10672;
		}

		if (CommonUtils.getString(R.string.function_zfzp_hbmd).equals(name)) {
			return 10673;
		}
		// 1068's children, 10681 to 10684, come from the function_bc_prov, city, county and
		// county_inside texts, in that order.
		if (CommonUtils.getString(R.string.function_bc).equals(name)) {
			return 1068;
		}
		if (CommonUtils.getString(R.string.function_bc_prov).equals(name)) {
			return 10681;
		}

		if (CommonUtils.getString(R.string.function_bc_city).equals(name)) {
			return 10682;
		}

		if (CommonUtils.getString(R.string.function_bc_county).equals(name)) {
			return 10683;
		}

		if (CommonUtils.getString(R.string.function_bc_county_inside).equals(name)) {
			return 10684;
		}

		if (CommonUtils.getString(R.string.function_stop_report).equals(name)) {
			return 1069;
		}
		if (CommonUtils.getString(R.string.function_stop_report_bus).equals(name)) {
			return 10691;
		}

		if (CommonUtils.getString(R.string.function_stop_report_twoone).equals(name)) {
			return 10692;
		}

		if (CommonUtils.getString(R.string.function_stop_report_vill).equals(name)) {
			return 10693;
		}

		if (CommonUtils.getString(R.string.function_fzyyxqyryxt).equals(name)) {
			return 1070;
		}

		if (CommonUtils.getString(R.string.function_fzyRy).equals(name)) {
			return 10701;
		}

		if (CommonUtils.getString(R.string.function_staff_month).equals(name)) {
			return 1071;
		}

		if (CommonUtils.getString(R.string.function_staff_month_zz).equals(name)) {
			return 10711;
		}

		if (CommonUtils.getString(R.string.function_staff_month_ct).equals(name)) {
			return 10712;
		}

		if (CommonUtils.getString(R.string.function_staff_month_xpy).equals(name)) {
			return 10713;
		}

		if (CommonUtils.getString(R.string.function_yhnygl).equals(name)) {
			return 1073;
		}
		if (CommonUtils.getString(R.string.function_yhnygl_patrol).equals(name)) {
			return 10731;
		}
		if (CommonUtils.getString(R.string.function_yhnygl_daily).equals(name)) {
			return 10732;
		}
		if (CommonUtils.getString(R.string.function_yhnygl_em).equals(name)) {
			return 10733;
		}

		if (CommonUtils.getString(R.string.function_collect).equals(name)) {
			return 1074;
		}

		if (CommonUtils.getString(R.string.function_light_patrol).equals(name)) {
			return 1075;
		}
		if (CommonUtils.getString(R.string.function_light_patrol_quick).equals(name)) {
			return 10751;
		}
		if (CommonUtils.getString(R.string.function_light_patrol_more).equals(name)) {
			return 10752;
		}
		if (CommonUtils.getString(R.string.function_light_patrol_error).equals(name)) {
			return 10753;
		}
		if (CommonUtils.getString(R.string.function_light_patrol_map).equals(name)) {
			return 10754;
		}

		if (CommonUtils.getString(R.string.function_news).equals(name)) {
			return 1076;
		}

		if (CommonUtils.getString(R.string.function_notice_manage).equals(name)) {
			return 1077;
		}

		if (CommonUtils.getString(R.string.function_road_lead_name_book).equals(name)) {
			return 1082;
		}
		// The enforcement group goes three levels deep: 1085, then 10851 to 10854, then 108521 to
		// 108523 under 10852. Each level appends one digit, and 10852's children are checked right
		// after 10852 itself.
		if (CommonUtils.getString(R.string.function_enforcement).equals(name)) {
			return 1085;
		}
		if (CommonUtils.getString(R.string.function_enforcement_people).equals(name)) {
			return 10851;
		}
		if (CommonUtils.getString(R.string.function_enforcement_scene).equals(name)) {
			return 10852;
		}
		if (CommonUtils.getString(R.string.function_enforcement_scene_pay).equals(name)) {
			return 108521;
		}
		if (CommonUtils.getString(R.string.function_enforcement_scene_punish).equals(name)) {
			return 108522;
		}
		if (CommonUtils.getString(R.string.function_enforcement_scene_detainment).equals(name)) {
			return 108523;
		}
		if (CommonUtils.getString(R.string.function_enforcement_handle).equals(name)) {
			return 10853;
		}
		if (CommonUtils.getString(R.string.function_enforcement_statistic).equals(name)) {
			return 10854;
		}

		// function_zfsb is the text getMenuNameById returns for 1072 when UserHelper.isZGY() is
		// true.
		if (CommonUtils.getString(R.string.function_zfsb).equals(name)
				|| CommonUtils.getString(R.string.function_daiban).equals(name)) {
			return 1072;
		}
		// 1087 uses function_source_overload, while its child 10871 uses function_overload. 108711
		// to 108713 extend 10871 by one digit.
		if (CommonUtils.getString(R.string.function_source_overload).equals(name)) {
			return 1087;
		}
		if (CommonUtils.getString(R.string.function_overload).equals(name)) {
			return 10871;
		}
		if (CommonUtils.getString(R.string.function_overload_handle_status).equals(name)) {
			return 108711;
		}
		if (CommonUtils.getString(R.string.function_overload_traffic_accident).equals(name)) {
			return 108712;
		}
		if (CommonUtils.getString(R.string.function_overload_source_govern).equals(name)) {
			return 108713;
		}
		// This group matches getHnPatrolFunctions: patrol 10881x, bridge 10882x, culvert 10884x
		// and event 10883x. Each has day, night and often variants plus either daily or, for
		// event, all. 10885 and 10886 follow.
		if (CommonUtils.getString(R.string.function_hn_patrol).equals(name)) {
			return 1088;
		}

		if (CommonUtils.getString(R.string.function_hn_patrol_day).equals(name)) {
			return 108811;
		}
		if (CommonUtils.getString(R.string.function_hn_patrol_night).equals(name)) {
			return 108812;
		}
		if (CommonUtils.getString(R.string.function_hn_patrol_often).equals(name)) {
			return 108813;
		}

		if (CommonUtils.getString(R.string.function_hn_patrol_daily).equals(name)) {
			return 108814;
		}

		if (CommonUtils.getString(R.string.function_hn_bridge_day).equals(name)) {
			return 108821;
		}
		if (CommonUtils.getString(R.string.function_hn_bridge_night).equals(name)) {
			return 108822;
		}
		if (CommonUtils.getString(R.string.function_hn_bridge_often).equals(name)) {
			return 108823;
		}

		if (CommonUtils.getString(R.string.function_hn_bridge_daily).equals(name)) {
			return 108824;
		}

		if (CommonUtils.getString(R.string.function_hn_culvert_day).equals(name)) {
			return 108841;
		}
		if (CommonUtils.getString(R.string.function_hn_culvert_night).equals(name)) {
			return 108842;
		}
		if (CommonUtils.getString(R.string.function_hn_culvert_often).equals(name)) {
			return 108843;
		}

		if (CommonUtils.getString(R.string.function_hn_culvert_daily).equals(name)) {
			return 108844;
		}
		if (CommonUtils.getString(R.string.function_hn_event_day).equals(name)) {
			return 108831;
		}
		if (CommonUtils.getString(R.string.function_hn_event_night).equals(name)) {
			return 108832;
		}
		if (CommonUtils.getString(R.string.function_hn_event_often).equals(name)) {
			return 108833;
		}

		if (CommonUtils.getString(R.string.function_hn_event_all).equals(name)) {
			return 108834;
		}

		if (CommonUtils.getString(R.string.function_hn_patrol_check).equals(name)) {
			return 10885;
		}

		if (CommonUtils.getString(R.string.function_hn_patrol_allot).equals(name)) {
			return 10886;
		}

		// 1093's children, 109311 and 109334, and the separate id 1094 are the three entries of
		// getCpPatrolFunctions.
		if (CommonUtils.getString(R.string.function_cp_patrol).equals(name)) {
			return 1093;
		}
		if (CommonUtils.getString(R.string.function_cp_patrol_day).equals(name)) {
			return 109311;
		}
		if (CommonUtils.getString(R.string.function_cp_event_all).equals(name)) {
			return 109334;
		}
		if (CommonUtils.getString(R.string.function_cp_curing_record).equals(name)) {
			return 1094;
		}

		// 1089 and 10891 to 10895 match getDeviceManageFunctions. As in that builder, each child
		// appends one digit to the parent.
		if (CommonUtils.getString(R.string.function_dervice_manage).equals(name)) {
			return 1089;
		}

		if (CommonUtils.getString(R.string.function_dervice_manage_zc).equals(name)) {
			return 10891;
		}

		if (CommonUtils.getString(R.string.function_dervice_manage_by).equals(name)) {
			return 10892;
		}

		if (CommonUtils.getString(R.string.function_dervice_manage_wx).equals(name)) {
			return 10893;
		}

		if (CommonUtils.getString(R.string.function_dervice_manage_bf).equals(name)) {
			return 10894;
		}

		if (CommonUtils.getString(R.string.function_dervice_manage_tb).equals(name)) {
			return 10895;
		}

		if (CommonUtils.getString(R.string.function_hn_qykh).equals(name)) {
			return 1090;
		}

		if (CommonUtils.getString(R.string.function_hn_statistical).equals(name)) {
			return 1091;
		}

		// 1092 and 10921 to 10925 match getSlopeManageFunctions. Then come 1095, 1096 and the 1100
		// group with 11001 to 11003, the ids of getKeyPatrolFunctions.
		if (CommonUtils.getString(R.string.function_slope_manage).equals(name)) {
			return 1092;
		}

		if (CommonUtils.getString(R.string.function_slope_manage_check).equals(name)) {
			return 10921;
		}
		if (CommonUtils.getString(R.string.function_slope_manage_task).equals(name)) {
			return 10922;
		}
		if (CommonUtils.getString(R.string.function_slope_manage_task_patrol).equals(name)) {
			return 10923;
		}
		if (CommonUtils.getString(R.string.function_slope_manage_task_approve).equals(name)) {
			return 10924;
		}
		if (CommonUtils.getString(R.string.function_slope_manage_file).equals(name)) {
			return 10925;
		}
		if (CommonUtils.getString(R.string.function_curing_people).equals(name)) {
			return 1095;
		}
		if (CommonUtils.getString(R.string.function_curing_bracelet).equals(name)) {
			return 1096;
		}

		if (CommonUtils.getString(R.string.function_key_patrol).equals(name)) {
			return 1100;
		}
		if (CommonUtils.getString(R.string.function_key_patrol_task).equals(name)) {
			return 11001;
		}
		if (CommonUtils.getString(R.string.function_key_patrol_patrol).equals(name)) {
			return 11002;
		}
		if (CommonUtils.getString(R.string.function_key_patrol_feedBack).equals(name)) {
			return 11003;
		}

		if (CommonUtils.getString(R.string.function_poi_event).equals(name)) {
			return 1105;
		}

		if (CommonUtils.getString(R.string.function_complaint).equals(name)) {
			return 1106;
		}

		if (CommonUtils.getString(R.string.function_daily_inspect_curing).equals(name)) {
			return 2011;
		}
		if (CommonUtils.getString(R.string.xxby).equals(name)) {
			return 2013;
		}

		// 202 and the 2031 to 2042 ids come next. 2035, 2036 and 2037 each have two children,
		// formed by appending 1 or 2, as in 20351 and 20352.
		if (CommonUtils.getString(R.string.Highwaytechnical_assessment_record).equals(name)) {
			return 202;
		}

		if (CommonUtils.getString(R.string.assessment_schedule).equals(name)) {
			return 2031;
		}

		if (CommonUtils.getString(R.string.assessment_summary_table).equals(name)) {
			return 2032;
		}

		if (CommonUtils.getString(R.string.schematic_diagram).equals(name)) {
			return 2033;
		}

		if (CommonUtils.getString(R.string.notebook).equals(name)) {
			return 2034;
		}

		if (CommonUtils.getString(R.string.function_ql).equals(name)) {
			return 2035;
		}

		if (CommonUtils.getString(R.string.function_ql_ylb).equals(name)) {
			return 20351;
		}

		if (CommonUtils.getString(R.string.function_ql_jcjlb).equals(name)) {
			return 20352;
		}

		if (CommonUtils.getString(R.string.function_sd).equals(name)) {
			return 2036;
		}

		if (CommonUtils.getString(R.string.function_sd_ylb).equals(name)) {
			return 20361;
		}

		if (CommonUtils.getString(R.string.function_sd_jcjlb).equals(name)) {
			return 20362;
		}

		if (CommonUtils.getString(R.string.function_hd).equals(name)) {
			return 2037;
		}

		if (CommonUtils.getString(R.string.function_hd_ylb).equals(name)) {
			return 20371;
		}

		if (CommonUtils.getString(R.string.function_hd_jcjlb).equals(name)) {
			return 20372;
		}

		if (CommonUtils.getString(R.string.function_yjyh).equals(name)) {
			return 2038;
		}

		if (CommonUtils.getString(R.string.function_sgjlb).equals(name)) {
			return 2039;
		}

		if (CommonUtils.getString(R.string.function_xcqkb).equals(name)) {
			return 2040;
		}

		if (CommonUtils.getString(R.string.function_tzd).equals(name)) {
			return 2041;
		}

		if (CommonUtils.getString(R.string.function_rcyhbb).equals(name)) {
			return 2042;
		}

		// From here on the checks compare literal Chinese strings, not resource text, so these
		// names do not depend on what CommonUtils.getString returns. They must stay character for
		// character equal to the literals in getMenuNameById for 50001 to 50016 and 500151 to
		// 500155, or names from that method stop mapping back here.
		if ("电子地图".equals(name)) {
			return 50001;
		}

		if ("基础数据".equals(name)) {
			return 50002;
		}

		if ("定位与搜索".equals(name)) {
			return 50003;
		}

		if ("路线规划".equals(name)) {
			return 50004;
		}

		if ("养护巡查".equals(name)) {
			return 50005;
		}

		if ("日常养护".equals(name)) {
			return 50006;
		}

		if ("养护上报".equals(name)) {
			return 50007;
		}

		if ("巡检记录".equals(name)) {
			return 50008;
		}

		if ("公路巡查".equals(name)) {
			return 50009;
		}

		if ("路域整治".equals(name)) {
			return 50010;
		}

		if ("违法上报".equals(name)) {
			return 50011;
		}

		if ("执法管理".equals(name)) {
			return 50012;
		}

		// 50013's literal begins with 50014's literal. equals compares whole strings, so the
		// shorter one never matches the longer, and the order of these two checks does not matter.
		if ("公路技术状况检测".equals(name)) {
			return 50013;
		}

		if ("公路技术状况".equals(name)) {
			return 50014;
		}

		if ("应急处置".equals(name)) {
			return 50015;
		}

		// 500151 to 500155 extend 50015 by one digit. Their checks come before 50016's, which has
		// no effect because all the literals differ.
		if ("创建事件".equals(name)) {
			return 500151;
		}

		if ("事件进度".equals(name)) {
			return 500152;
		}

		if ("远程指挥".equals(name)) {
			return 500153;
		}

		if ("结束事件".equals(name)) {
			return 500154;
		}

		if ("历史事件".equals(name)) {
			return 500155;
		}
		if ("路况查询".equals(name)) {
			return 50016;
		}
		// 0 means no check matched. Neither getMenuIconRes nor getMenuNameById has a case for 0,
		// so passing it on gives road_img_error and the empty string.
		return 0;
	}

	/**
	 * Returns the display text for an id through one switch. Most cases call
	 * CommonUtils.getString; the 5000x ids return literals, and 1022, 1062 and 1072 first check
	 * the role. The switch has no default, so an id without a case drops through to the empty
	 * string after it.
	 */
	public static String getMenuNameById(int menuid) {
		switch (menuid) {
			// Every case returns, so no case falls through to the next even though none has a
			// break.
			case 1105:
				return CommonUtils.getString(R.string.function_poi_event);
			case 1106:
				return CommonUtils.getString(R.string.function_complaint);
			case 10181:
				return CommonUtils.getString(R.string.logistics_point);
			case 10182:
				return CommonUtils.getString(R.string.logistics_find);
			case 10251:
				return CommonUtils.getString(R.string.checkin_checkinnmanage);
			case 10252:
				return CommonUtils.getString(R.string.checkin_checkin);
			case 202:
				return CommonUtils.getString(R.string.Highwaytechnical_assessment_record);
			case 1001:
				return CommonUtils.getString(R.string.function_xunjian);
			case 1002:
				return CommonUtils.getString(R.string.function_dongtaiditu);
			case 1003:
				return CommonUtils.getString(R.string.function_renwu);
			case 1004:
				return CommonUtils.getString(R.string.function_yanghurenwu);
			case 1005:
				return CommonUtils.getString(R.string.function_zhuanguanyuanshangbao);
			case 1006:
				return CommonUtils.getString(R.string.function_gongzongshangbao);
			case 1007:
				return CommonUtils.getString(R.string.function_baoxian);
			case 1008:
				return CommonUtils.getString(R.string.function_xinxidiancaiji);
			case 1009:
				return CommonUtils.getString(R.string.function_shigonglukuang);
			case 1010:
				return CommonUtils.getString(R.string.function_daoludangan);
			case 1011:
				return CommonUtils.getString(R.string.function_tongjibaobiao);
			case 1012:
				return CommonUtils.getString(R.string.function_xuexipeixun);
			case 1013:
				return CommonUtils.getString(R.string.function_gonggaotongzhi);
			case 1014:
				return CommonUtils.getString(R.string.function_wodeluxian);
			case 1015:
				return CommonUtils.getString(R.string.function_zhuanjiazixun);
			case 1016:
				return CommonUtils.getString(R.string.function_zhihuigongdi);
			case 1017:
				return CommonUtils.getString(R.string.function_nongcunkeyun);
			case 1018:
				return CommonUtils.getString(R.string.function_nongcunwuliu);
			case 1019:
				return CommonUtils.getString(R.string.function_jiaotongzhifa);
			case 1020:
				return CommonUtils.getString(R.string.function_gongluyizhan);
			case 1021:
				return CommonUtils.getString(R.string.function_yanhujilu);
			case 1022:
				// 1022's text depends on UserHelper.isZGY(), which is checked on every call, so
				// the same id can give different text as the user's role changes. getMenuIdByName
				// accepts both texts for 1022.
				if (!UserHelper.isZGY()){
					return CommonUtils.getString(R.string.function_daiban);
				}else {
					return CommonUtils.getString(R.string.function_shijianshangbao);
				}
			case 1023:
				return CommonUtils.getString(R.string.function_mall);
			case 1024:
				return CommonUtils.getString(R.string.function_teaching);
			case 1025:
				return CommonUtils.getString(R.string.function_checkin);
			case 1026:
				return CommonUtils.getString(R.string.function_active);
			case 1027:
				return CommonUtils.getString(R.string.function_handy_picture);
			case 1028:
				return CommonUtils.getString(R.string.function_highway_overview);
			case 1029:
				return CommonUtils.getString(R.string.function_highway_info);
			case 1030:
				return CommonUtils.getString(R.string.function_construction_project);
			case 1031:
				return CommonUtils.getString(R.string.function_lz_report);
			case 1032:
				return CommonUtils.getString(R.string.function_assessment);
			case 1033:
				return CommonUtils.getString(R.string.function_bridge);
			case 1034:
				return CommonUtils.getString(R.string.function_tunnel);
			case 1035:
				return CommonUtils.getString(R.string.function_bus);
			case 1036:
				return CommonUtils.getString(R.string.function_work_moving);
			case 1037:
				return CommonUtils.getString(R.string.function_bus_locate);
			case 1038:
				// The text is built on each call from Constant.getRoleName() and the kaohe string,
				// so it changes whenever the role name does. getMenuIdByName rebuilds the same
				// string to match it.
				return Constant.getRoleName() + CommonUtils.getString(R.string.kaohe);
			case 1039:
				return CommonUtils.getString(R.string.function_eps_manager);
			case 1040:
				return CommonUtils.getString(R.string.function_highway_handy);
			case 1041:
				return CommonUtils.getString(R.string.function_road_zone);
			case 1042:
				return CommonUtils.getString(R.string.function_read_car);
			case 1043:
				return CommonUtils.getString(R.string.function_county_access_state);
			case 1044:
				return CommonUtils.getString(R.string.function_disease_statistics);
			case 1045:
				return CommonUtils.getString(R.string.function_app_use_notice);
			case 1046:
				return CommonUtils.getString(R.string.function_special_govern);
			case 1047:
				return CommonUtils.getString(R.string.function_bridge_tunnel_signin);
			case 1048:
				return CommonUtils.getString(R.string.function_curing_mony_manager);
			case 1049:
				return CommonUtils.getString(R.string.function_iot);
			case 1050:
				return CommonUtils.getString(R.string.function_evaluation_manager);
			case 1051:
				return CommonUtils.getString(R.string.function_disease_discern);
			case 1052:
				return CommonUtils.getString(R.string.function_bhcj);
			case 1053:
				return CommonUtils.getString(R.string.function_xypj);
			case 1054:
				return CommonUtils.getString(R.string.function_tzgl);
			case 1055:
				return CommonUtils.getString(R.string.function_province_funds);
			case 1056:
				return CommonUtils.getString(R.string.function_sataty);
			case 1057:
				return CommonUtils.getString(R.string.function_project_manager);
			case 1058:
				return CommonUtils.getString(R.string.function_red_black);
			case 1059:
				return CommonUtils.getString(R.string.function_task_list);
			case 1060:
				return CommonUtils.getString(R.string.function_zrzh);
			case 1061:
				return CommonUtils.getString(R.string.function_lmjk);
			case 1062:
				// When UserHelper.isZGY() is true this returns the assess text; otherwise it
				// returns the literal below. getMenuIdByName checks that literal for 1062 as well.
				if (UserHelper.isZGY()) {
					return CommonUtils.getString(R.string.assess);
				}
				return "APP活跃度";
			case 1063:
				return CommonUtils.getString(R.string.function_bidding_town_active);
			case 1064:
				return CommonUtils.getString(R.string.function_assets);
			case 1065:
				return CommonUtils.getString(R.string.function_special_task);
			case 1066:
				return CommonUtils.getString(R.string.function_xf_app_active);
			case 1067:
				return CommonUtils.getString(R.string.function_zfzp);
			case 1068:
				return CommonUtils.getString(R.string.function_bc);
			case 1069:
				return CommonUtils.getString(R.string.function_stop_report);
			case 1070:
				return CommonUtils.getString(R.string.function_fzyyxqyryxt);
			case 1071:
				return CommonUtils.getString(R.string.function_staff_month);
			case 1072:
				// 1072 reads the role the same way: function_daiban when UserHelper.isZGY() is
				// false, function_zfsb when it is true.
				if (!UserHelper.isZGY()) {
					return CommonUtils.getString(R.string.function_daiban);
				}
				return CommonUtils.getString(R.string.function_zfsb);
			case 1073:
				return CommonUtils.getString(R.string.function_yhnygl);
			case 1074:
				return CommonUtils.getString(R.string.function_collect);
			case 1075:
				return CommonUtils.getString(R.string.function_light_patrol);
			case 1076:
				return CommonUtils.getString(R.string.function_news);
			case 1077:
				return CommonUtils.getString(R.string.function_notice_manage);
			case 1100:
				return CommonUtils.getString(R.string.function_key_patrol);
			case 2011:
				return CommonUtils.getString(R.string.function_daily_inspect_curing);
			case 2013:
				return CommonUtils.getString(R.string.xxby);
			case 10411:
				return CommonUtils.getString(R.string.function_road_zone_pe);
			case 10412:
				return CommonUtils.getString(R.string.function_road_zone_public);
			case 10461:
				return CommonUtils.getString(R.string.function_manhole_cover_collect);
			case 10462:
				return CommonUtils.getString(R.string.function_sg_limit_wh);
			case 10463:
				return CommonUtils.getString(R.string.function_sg_on_road_c);
			case 10464:
				return CommonUtils.getString(R.string.function_sg_bt_flood);
			case 10465:
				return CommonUtils.getString(R.string.function_sg_xgzd);
			case 10471:
				return CommonUtils.getString(R.string.function_bt_signin_record);
			case 10472:
				return CommonUtils.getString(R.string.function_bt_signin_beidge);
			case 10473:
				return CommonUtils.getString(R.string.function_bt_signin_tunnel);
			case 10474:
				return CommonUtils.getString(R.string.function_bridge_monitor);
			case 10475:
				return CommonUtils.getString(R.string.function_bridge_flood);
			// 10475 and 10476 return the same function_bridge_flood text, so the name cannot tell
			// them apart.
			case 10476:
				return CommonUtils.getString(R.string.function_bridge_flood);
			case 10477:
				return CommonUtils.getString(R.string.function_bridge_flood_patrol);
			case 10481:
				return CommonUtils.getString(R.string.function_curing_mony_manager_manager);
			case 10482:
				return CommonUtils.getString(R.string.function_curing_mony_capital_flow);
			case 10491:
				return CommonUtils.getString(R.string.function_iot_alcohol_tester);
			case 10492:
				return CommonUtils.getString(R.string.function_iot_disease_identify);
			case 10493:
				return CommonUtils.getString(R.string.function_iot_driving_record);
			case 10494:
				return CommonUtils.getString(R.string.function_iot_law_e_i);
			case 10501:
				return CommonUtils.getString(R.string.function_evaluation_result);
			case 10502:
				return CommonUtils.getString(R.string.function_evaluation);
			case 10511:
				return CommonUtils.getString(R.string.function_d_d_device);
			case 10512:
				return CommonUtils.getString(R.string.function_d_d_version);
			case 10513:
				return CommonUtils.getString(R.string.function_d_d_record);
			case 10514:
				return CommonUtils.getString(R.string.function_d_d_error);
			case 10515:
				return CommonUtils.getString(R.string.function_d_d_wifi);
			case 10531:
				return CommonUtils.getString(R.string.function_xypj_child_qyda);
			case 10532:
				return CommonUtils.getString(R.string.function_xypj_child_pdbz);
			case 10533:
				return CommonUtils.getString(R.string.function_xypj_child_pmjg);
			case 10534:
				return CommonUtils.getString(R.string.function_xypj_child_dtpj);
			case 10541:
				return CommonUtils.getString(R.string.function_tzgl_child_yhgc);
			case 10542:
				return CommonUtils.getString(R.string.function_tzgl_child_rcyh);
			case 10543:
				return CommonUtils.getString(R.string.function_tzgl_child_lmyh);
			case 10544:
				return CommonUtils.getString(R.string.function_tzgl_child_afxm);
			case 10545:
				return CommonUtils.getString(R.string.function_tzgl_child_qlyh);
			case 10546:
				return CommonUtils.getString(R.string.function_tzgl_child_xmtz);
			case 10551:
				return CommonUtils.getString(R.string.function_province_funds_hz);
			case 10552:
				return CommonUtils.getString(R.string.function_province_funds_wq);
			case 10553:
				return CommonUtils.getString(R.string.function_province_funds_af);
			case 10571:
				return CommonUtils.getString(R.string.project_manager_jsxm);
			case 10572:
				return CommonUtils.getString(R.string.project_manager_yhxm);
			case 10641:
				return CommonUtils.getString(R.string.function_assets_manager);
			case 10642:
				return CommonUtils.getString(R.string.function_assets_record);
			case 10651:
				return CommonUtils.getString(R.string.function_special_task_bridge_flood_patrol);
			case 10652:
				return CommonUtils.getString(R.string.function_special_task_receive);
			case 10653:
				return CommonUtils.getString(R.string.function_special_task_approve);
			case 10671:
				return CommonUtils.getString(R.string.function_zfzp_sszp);
			case 10672:
				return CommonUtils.getString(R.string.function_zfzp_zptj);
			case 10673:
				return CommonUtils.getString(R.string.function_zfzp_hbmd);
			case 10681:
				return CommonUtils.getString(R.string.function_bc_prov);
			case 10682:
				return CommonUtils.getString(R.string.function_bc_city);
			case 10683:
				return CommonUtils.getString(R.string.function_bc_county);
			case 10684:
				return CommonUtils.getString(R.string.function_bc_county_inside);
			case 10691:
				return CommonUtils.getString(R.string.function_stop_report_bus);
			case 10692:
				return CommonUtils.getString(R.string.function_stop_report_twoone);
			case 10693:
				return CommonUtils.getString(R.string.function_stop_report_vill);
			case 10701:
				return CommonUtils.getString(R.string.function_fzyRy);
			case 10711:
				return CommonUtils.getString(R.string.function_staff_month_zz);
			case 10712:
				return CommonUtils.getString(R.string.function_staff_month_ct);
			case 10713:
				return CommonUtils.getString(R.string.function_staff_month_xpy);
			case 10731:
				return CommonUtils.getString(R.string.function_yhnygl_patrol);
			case 10732:
				return CommonUtils.getString(R.string.function_yhnygl_daily);
			case 10733:
				return CommonUtils.getString(R.string.function_yhnygl_em);
			case 10751:
				return CommonUtils.getString(R.string.function_light_patrol_quick);
			case 10752:
				return CommonUtils.getString(R.string.function_light_patrol_more);
			case 10753:
				return CommonUtils.getString(R.string.function_light_patrol_error);
			case 10754:
				return CommonUtils.getString(R.string.function_light_patrol_map);
			case 10851:
				return CommonUtils.getString(R.string.function_enforcement_people);
			case 10852:
				return CommonUtils.getString(R.string.function_enforcement_scene);
			case 10853:
				return CommonUtils.getString(R.string.function_enforcement_handle);
			case 10854:
				return CommonUtils.getString(R.string.function_enforcement_statistic);
			case 10871:
				return CommonUtils.getString(R.string.function_overload);
			case 10885:
				return CommonUtils.getString(R.string.function_hn_patrol_check);
			case 10886:
				return CommonUtils.getString(R.string.function_hn_patrol_allot);
			case 10891:
				return CommonUtils.getString(R.string.function_dervice_manage_zc);
			case 10892:
				return CommonUtils.getString(R.string.function_dervice_manage_by);
			case 10893:
				return CommonUtils.getString(R.string.function_dervice_manage_wx);
			case 10894:
				return CommonUtils.getString(R.string.function_dervice_manage_bf);
			case 10895:
				return CommonUtils.getString(R.string.function_dervice_manage_tb);
			case 10921:
				return CommonUtils.getString(R.string.function_slope_manage_check);
			case 10922:
				return CommonUtils.getString(R.string.function_slope_manage_task);
			case 10923:
				return CommonUtils.getString(R.string.function_slope_manage_task_patrol);
			case 10924:
				return CommonUtils.getString(R.string.function_slope_manage_task_approve);
			case 10925:
				return CommonUtils.getString(R.string.function_slope_manage_file);
			case 11001:
				return CommonUtils.getString(R.string.function_key_patrol_task);
			case 11002:
				return CommonUtils.getString(R.string.function_key_patrol_patrol);
			case 11003:
				return CommonUtils.getString(R.string.function_key_patrol_feedBack);
			case 20351:
				return CommonUtils.getString(R.string.function_ql_ylb);
			case 20352:
				return CommonUtils.getString(R.string.function_ql_jcjlb);
			case 20361:
				return CommonUtils.getString(R.string.function_sd_ylb);
			case 20362:
				return CommonUtils.getString(R.string.function_sd_jcjlb);
			case 20371:
				return CommonUtils.getString(R.string.function_hd_ylb);
			case 20372:
				return CommonUtils.getString(R.string.function_hd_jcjlb);
			// 50001 to 50016 return literal strings, not resources. getMenuIdByName compares
			// against the same literals, so any edit here must be repeated there.
			case 50001:
				return "电子地图";
			case 50002:
				return "基础数据";
			case 50003:
				return "定位与搜索";
			case 50004:
				return "路线规划";
			case 50005:
				return "养护巡查";
			case 50006:
				return "日常养护";
			case 50007:
				return "养护上报";
			case 50008:
				return "巡检记录";
			case 50009:
				return "公路巡查";
			case 50010:
				return "路域整治";
			case 50011:
				return "违法上报";
			case 50012:
				return "执法管理";
			case 50013:
				return "公路技术状况检测";
			case 50014:
				return "公路技术状况";
			case 50015:
				return "应急处置";
			case 50016:
				return "路况查询";
			// These are the eight top-level construction ids, 103011 to 103018. Each text matches
			// exactly one check in getMenuIdByName.
			case 103011:
				return CommonUtils.getString(R.string.construction_project_railway);
			case 103012:
				return CommonUtils.getString(R.string.construction_project_highway);
			case 103013:
				return CommonUtils.getString(R.string.construction_project_airport);
			case 103014:
				return CommonUtils.getString(R.string.construction_project_pt);
			case 103015:
				return CommonUtils.getString(R.string.construction_project_freight);
			case 103016:
				return CommonUtils.getString(R.string.construction_project_coal);
			case 103017:
				return CommonUtils.getString(R.string.construction_project_other);
			case 103018:
				return CommonUtils.getString(R.string.construction_project_fill_report);
			case 103051:
				return CommonUtils.getString(R.string.construction_project_ysaq_aajd);
			case 103061:
				return CommonUtils.getString(R.string.construction_project_tjbzjz_ldjd);
			case 103062:
				return CommonUtils.getString(R.string.construction_project_tjbzjz_zjly);
			case 103063:
				return CommonUtils.getString(R.string.construction_project_tjbzjz_ysbz);
			case 103081:
				return CommonUtils.getString(R.string.construction_project_jsgc_glgc);
			case 103082:
				return CommonUtils.getString(R.string.construction_project_jsgc_qlgc);
			case 103083:
				return CommonUtils.getString(R.string.construction_project_jsgc_sdgc);
			case 103084:
				return CommonUtils.getString(R.string.construction_project_jsgc_afgc);
			case 103085:
				return CommonUtils.getString(R.string.construction_project_jsgc_djsj);
			// 103091 returns the construction_project_yhgc text, the same resource that its parent
			// 10309 returns further down, so the name does not tell the two apart.
			case 103091:
				return CommonUtils.getString(R.string.construction_project_yhgc);
			case 103092:
				return CommonUtils.getString(R.string.construction_project_yhgc_jdsj);
			case 103910:
				return CommonUtils.getString(R.string.function_eps_manager_unit_people);
			case 105711:
				return CommonUtils.getString(R.string.project_manager_qljcxx);
			case 105712:
				return CommonUtils.getString(R.string.project_manager_jszkpd);
			case 105713:
				return CommonUtils.getString(R.string.project_manager_cb_qlxm);
			case 105714:
				return CommonUtils.getString(R.string.project_manager_cb_yhgc);
			case 105715:
				return CommonUtils.getString(R.string.project_manager_cb_aqfh);
			case 105716:
				return CommonUtils.getString(R.string.project_manager_cb_zhfz);
			case 105717:
				return CommonUtils.getString(R.string.project_manager_jh_qlxm);
			case 105718:
				return CommonUtils.getString(R.string.project_manager_jh_yhgc);
			case 105719:
				return CommonUtils.getString(R.string.project_manager_jh_aqfh);
			case 105721:
				return CommonUtils.getString(R.string.project_manager_xdxgkj);
			case 105722:
				return CommonUtils.getString(R.string.project_manager_xcdxgkj);
			case 105723:
				return CommonUtils.getString(R.string.project_manager_sjgl);
			case 105724:
				return CommonUtils.getString(R.string.project_manager_ejgl);
			case 105725:
				return CommonUtils.getString(R.string.project_manager_lyzyl);
			case 105726:
				return CommonUtils.getString(R.string.project_manager_mslmsq);
			case 105727:
				return CommonUtils.getString(R.string.project_manager_kyfwz);
			// 105728 and 105729 return the same texts as 105721 and 105722.
			case 105728:
				return CommonUtils.getString(R.string.project_manager_xdxgkj);
			case 105729:
				return CommonUtils.getString(R.string.project_manager_xcdxgkj);
			case 106011:
				return CommonUtils.getString(R.string.function_zrzh_road_line);
			case 106012:
				return CommonUtils.getString(R.string.function_zrzh_road_bridge);
			case 106013:
				return CommonUtils.getString(R.string.function_zrzh_road_tunnel);
			case 106021:
				return CommonUtils.getString(R.string.function_zrzh_disaster_bt);
			case 106022:
				return CommonUtils.getString(R.string.function_zrzh_disaster_hp);
			case 106023:
				return CommonUtils.getString(R.string.function_zrzh_disaster_nsl);
			case 106024:
				return CommonUtils.getString(R.string.function_zrzh_disaster_cxytx);
			case 106025:
				return CommonUtils.getString(R.string.function_zrzh_disaster_sh);
			case 106026:
				return CommonUtils.getString(R.string.function_zrzh_disaster_gbp);
			case 108521:
				return CommonUtils.getString(R.string.function_enforcement_scene_pay);
			case 108522:
				return CommonUtils.getString(R.string.function_enforcement_scene_punish);
			case 108523:
				return CommonUtils.getString(R.string.function_enforcement_scene_detainment);
			case 108711:
				return CommonUtils.getString(R.string.function_overload_handle_status);
			case 108712:
				return CommonUtils.getString(R.string.function_overload_traffic_accident);
			case 108713:
				return CommonUtils.getString(R.string.function_overload_source_govern);
			case 108811:
				return CommonUtils.getString(R.string.function_hn_patrol_day);
			case 108812:
				return CommonUtils.getString(R.string.function_hn_patrol_night);
			case 108813:
				return CommonUtils.getString(R.string.function_hn_patrol_often);
			case 108814:
				return CommonUtils.getString(R.string.function_hn_patrol_daily);
			case 108821:
				return CommonUtils.getString(R.string.function_hn_bridge_day);
			case 108822:
				return CommonUtils.getString(R.string.function_hn_bridge_night);
			case 108823:
				return CommonUtils.getString(R.string.function_hn_bridge_often);
			case 108824:
				return CommonUtils.getString(R.string.function_hn_bridge_daily);
			case 108831:
				return CommonUtils.getString(R.string.function_hn_event_day);
			case 108832:
				return CommonUtils.getString(R.string.function_hn_event_night);
			case 108833:
				return CommonUtils.getString(R.string.function_hn_event_often);
			case 108834:
				return CommonUtils.getString(R.string.function_hn_event_all);
			case 108841:
				return CommonUtils.getString(R.string.function_hn_culvert_day);
			case 108842:
				return CommonUtils.getString(R.string.function_hn_culvert_night);
			case 108843:
				return CommonUtils.getString(R.string.function_hn_culvert_often);
			case 108844:
				return CommonUtils.getString(R.string.function_hn_culvert_daily);
			case 109311:
				return CommonUtils.getString(R.string.function_cp_patrol_day);
			case 109334:
				return CommonUtils.getString(R.string.function_cp_event_all);
			// 500151 to 500155 are literals too and must match the corresponding checks in
			// getMenuIdByName.
			case 500151:
				return "创建事件";
			case 500152:
				return "事件进度";
			case 500153:
				return "远程指挥";
			case 500154:
				return "结束事件";
			case 500155:
				return "历史事件";
			// These are the seven-digit continuation ids of the 10571 and 10572 groups. 1057215
			// and 1057216 both return project_manager_sdxgkj.
			case 1057110:
				return CommonUtils.getString(R.string.project_manager_jh_zhfz);
			case 1057111:
				return CommonUtils.getString(R.string.project_manager_zj_qlxm);
			case 1057112:
				return CommonUtils.getString(R.string.project_manager_zj_yhgc);
			case 1057113:
				return CommonUtils.getString(R.string.project_manager_zj_aqfh);
			case 1057114:
				return CommonUtils.getString(R.string.project_manager_zj_zhfz);
			case 1057115:
				return CommonUtils.getString(R.string.project_manager_rcyhjz);
			case 1057116:
				return CommonUtils.getString(R.string.project_manager_jd_qlxm);
			case 1057117:
				return CommonUtils.getString(R.string.project_manager_jd_yhgc);
			case 1057118:
				return CommonUtils.getString(R.string.project_manager_jd_aqfh);
			case 1057119:
				return CommonUtils.getString(R.string.project_manager_jd_zhfz);
			case 1057210:
				return CommonUtils.getString(R.string.project_manager_sjgl);
			case 1057211:
				return CommonUtils.getString(R.string.project_manager_ejgl);
			case 1057212:
				return CommonUtils.getString(R.string.project_manager_lyzyl);
			case 1057213:
				return CommonUtils.getString(R.string.project_manager_mslmsq);
			case 1057214:
				return CommonUtils.getString(R.string.project_manager_kyfwz);
			case 1057215:
				return CommonUtils.getString(R.string.project_manager_sdxgkj);
			case 1057216:
				return CommonUtils.getString(R.string.project_manager_sdxgkj);
			case 1082:
				return CommonUtils.getString(R.string.function_road_lead_name_book);
			case 1083:
				return CommonUtils.getString(R.string.function_handy_picture);
			case 1084:
				return CommonUtils.getString(R.string.function_public_event);
			case 1085:
				return CommonUtils.getString(R.string.function_enforcement);
			case 1086:
				return CommonUtils.getString(R.string.function_free_patrol);
			case 1087:
				return CommonUtils.getString(R.string.function_source_overload);
			case 1088:
				return CommonUtils.getString(R.string.function_hn_patrol);
			case 1089:
				return CommonUtils.getString(R.string.function_dervice_manage);
			case 1090:
				return CommonUtils.getString(R.string.function_hn_qykh);
			case 1091:
				return CommonUtils.getString(R.string.function_hn_statistical);
			case 1092:
				return CommonUtils.getString(R.string.function_slope_manage);
			case 1093:
				return CommonUtils.getString(R.string.function_cp_patrol);
			case 1094:
				return CommonUtils.getString(R.string.function_cp_curing_record);
			case 1095:
				return CommonUtils.getString(R.string.function_curing_people);
			case 1096:
				return CommonUtils.getString(R.string.function_curing_bracelet);
			case 2031:
				return CommonUtils.getString(R.string.assessment_schedule);
			case 2032:
				return CommonUtils.getString(R.string.assessment_summary_table);
			case 2033:
				return CommonUtils.getString(R.string.schematic_diagram);
			case 2034:
				return CommonUtils.getString(R.string.notebook);
			case 2035:
				return CommonUtils.getString(R.string.function_ql);
			case 2036:
				return CommonUtils.getString(R.string.function_sd);
			case 2037:
				return CommonUtils.getString(R.string.function_hd);
			case 2038:
				return CommonUtils.getString(R.string.function_yjyh);
			case 2039:
				return CommonUtils.getString(R.string.function_sgjlb);
			case 2040:
				return CommonUtils.getString(R.string.function_xcqkb);
			case 2041:
				return CommonUtils.getString(R.string.function_tzd);
			case 2042:
				return CommonUtils.getString(R.string.function_rcyhbb);
			case 10291:
				return CommonUtils.getString(R.string.highway_info_road_info);
			case 10292:
				return CommonUtils.getString(R.string.highway_info_bridge_info);
			case 10293:
				return CommonUtils.getString(R.string.highway_info_tunnel_info);
			case 10301:
				return CommonUtils.getString(R.string.construction_project_under);
			case 10302:
				return CommonUtils.getString(R.string.construction_project_hidden);
			case 10303:
				return CommonUtils.getString(R.string.construction_project_curing);
			case 10304:
				return CommonUtils.getString(R.string.construction_project_security);
			case 10305:
				return CommonUtils.getString(R.string.construction_project_Ysaq);
			case 10306:
				return CommonUtils.getString(R.string.construction_project_tjbzjz);
			case 10307:
				return CommonUtils.getString(R.string.construction_project_zdxmgc);
			case 10308:
				return CommonUtils.getString(R.string.construction_project_jsgc);
			case 10309:
				return CommonUtils.getString(R.string.construction_project_yhgc);
			case 10310:
				return CommonUtils.getString(R.string.construction_project_statistic);
			case 10321:
				return CommonUtils.getString(R.string.assessment_score);
			case 10322:
				return CommonUtils.getString(R.string.assessment_result);
			case 10323:
				return CommonUtils.getString(R.string.assessment_personal);
			case 10324:
				return CommonUtils.getString(R.string.assessment_penalties);
			case 10391:
				return CommonUtils.getString(R.string.function_eps_manager_collect);
			case 10392:
				return CommonUtils.getString(R.string.function_eps_manager_foreign_regist);
			case 10393:
				return CommonUtils.getString(R.string.function_eps_manager_convenience);
			case 10394:
				return CommonUtils.getString(R.string.function_eps_manager_statistics);
			case 10395:
				return CommonUtils.getString(R.string.function_eps_manager_block);
			case 10396:
				return CommonUtils.getString(R.string.function_eps_manager_lzb);
			case 10397:
				// 10397 is the role name joined to the handbook string, rebuilt on each call just
				// as in case 1038.
				return Constant.getRoleName() + CommonUtils.getString(R.string.handbook);
			case 10398:
				return CommonUtils.getString(R.string.function_eps_manager_supplies);
			case 10399:
				return CommonUtils.getString(R.string.function_eps_manager_people);
		}
		// Any id without a case arrives here, for example 0 from an unmatched getMenuIdByName. The
		// result is an empty string rather than null, so string methods called on it do not throw.
		return "";
	}

	/**
	 * Builds eighteen flat entries: four patrol, four bridge, four event and four culvert ids,
	 * then 10885 and 10886.
	 */
	public static List<Function> getHnPatrolFunctions() {
		List<Function> fHnPatrolFunctions = new ArrayList<>();

		Function fPatrolDay = new Function(108811);
		Function fPatrolNight = new Function(108812);
		Function fPatrolOften = new Function(108813);
		Function fPatrolDaily = new Function(108814);

		Function fBridgeDay = new Function(108821);
		Function fBridgeNight = new Function(108822);
		Function fBridgeOften = new Function(108823);
		Function fBridgeDaily = new Function(108824);

		// The culvert entries are created before the event entries, but creation order has no
		// effect. Only the add calls below decide each entry's position.
		Function fCulvertDay = new Function(108841);
		Function fCulvertNight = new Function(108842);
		Function fCulvertOften = new Function(108843);
		Function fCulvertDaily = new Function(108844);

		Function fHnEventDay = new Function(108831);
		Function fHnEventNight = new Function(108832);
		Function fHnEventOften = new Function(108833);
		Function fHnEventAll = new Function(108834);

		Function fPatrolCheck = new Function(10885);
		Function fPatrolAllot = new Function(10886);

		// The resulting order is 108811 to 108814, 108821 to 108824, 108831 to 108834, 108841 to
		// 108844, then 10885 and 10886. So the culvert ids (10884x) follow the event ids (10883x)
		// even though they were declared first.
		fHnPatrolFunctions.add(fPatrolDay);
		fHnPatrolFunctions.add(fPatrolNight);
		fHnPatrolFunctions.add(fPatrolOften);
		fHnPatrolFunctions.add(fPatrolDaily);
		fHnPatrolFunctions.add(fBridgeDay);
		fHnPatrolFunctions.add(fBridgeNight);
		fHnPatrolFunctions.add(fBridgeOften);
		fHnPatrolFunctions.add(fBridgeDaily);
		fHnPatrolFunctions.add(fHnEventDay);
		fHnPatrolFunctions.add(fHnEventNight);
		fHnPatrolFunctions.add(fHnEventOften);
		fHnPatrolFunctions.add(fHnEventAll);
		fHnPatrolFunctions.add(fCulvertDay);
		fHnPatrolFunctions.add(fCulvertNight);
		fHnPatrolFunctions.add(fCulvertOften);
		fHnPatrolFunctions.add(fCulvertDaily);

		fHnPatrolFunctions.add(fPatrolCheck);
		fHnPatrolFunctions.add(fPatrolAllot);

		return fHnPatrolFunctions;
	}

	/**
	 * Three flat entries, 10291 to 10293, in ascending order, each with an icon case and a name
	 * case.
	 */
	public static List<Function> getHighwayInfoFunctions() {
		List<Function> fhighwayInfoFunctions = new ArrayList<>();

		Function froadFunction = new Function(10291);
		Function fbridgeFunction = new Function(10292);
		Function ftunnelFunction = new Function(10293);

		fhighwayInfoFunctions.add(froadFunction);
		fhighwayInfoFunctions.add(fbridgeFunction);
		fhighwayInfoFunctions.add(ftunnelFunction);

		return fhighwayInfoFunctions;
	}

	/**
	 * The key patrol list holds 11001, 11002 and 11003, in that order, despite the local variable
	 * name fHnPatrolFunctions.
	 */
	public static List<Function> getKeyPatrolFunctions() {
		List<Function> fHnPatrolFunctions = new ArrayList<>();

		Function fPatrolTask = new Function(11001);
		Function fPatrolCheck = new Function(11002);
		Function fPatrolFeedback = new Function(11003);

		fHnPatrolFunctions.add(fPatrolTask);
		fHnPatrolFunctions.add(fPatrolCheck);
		fHnPatrolFunctions.add(fPatrolFeedback);

		return fHnPatrolFunctions;
	}

	/**
	 * Five flat entries, 10921 to 10925. The local variable names repeat those in
	 * getDeviceManageFunctions, but the ids differ, and the lookup tables go only by the ids.
	 */
	public static List<Function> getSlopeManageFunctions() {
		List<Function> fSlopeManageFunctions = new ArrayList<>();

		Function fRegist = new Function(10921);
		Function fMaintain = new Function(10922);
		Function fRepair = new Function(10923);
		Function fSscrap = new Function(10924);
		Function fGive = new Function(10925);

		fSlopeManageFunctions.add(fRegist);
		fSlopeManageFunctions.add(fMaintain);
		fSlopeManageFunctions.add(fRepair);
		fSlopeManageFunctions.add(fSscrap);
		fSlopeManageFunctions.add(fGive);

		return fSlopeManageFunctions;
	}

	/**
	 * Three flat entries, 10651 to 10653, which getMenuIdByName numbers as the children of 1065.
	 */
	public static List<Function> getSpecialTaskFunctions() {
		List<Function> fSpecialTaskFunctions = new ArrayList<>();

		Function fBridgefloodPatrol = new Function(10651);
		Function fSpecialTaskReceive = new Function(10652);
		Function fSpecialTaskApprove = new Function(10653);

		fSpecialTaskFunctions.add(fBridgefloodPatrol);
		fSpecialTaskFunctions.add(fSpecialTaskReceive);
		fSpecialTaskFunctions.add(fSpecialTaskApprove);

		return fSpecialTaskFunctions;
	}

	// Depth-first search of the menu tree by url id.
	public static Function findFunction(List<Function> functions, int urlId) {
		// found starts as null, and that null is what comes back when functions is empty or
		// nothing matches. A null functions list throws NullPointerException at the loop.
		Function found = null;
		for (Function function : functions) {
			// Each node's own id is checked before its children, so this is a pre-order search.
			// The first match in depth-first order wins, and a parent is returned before any child
			// with the same id is reached.
			if (function.getMenuUrlId() == urlId) {
				found = function;
				break;
			} else {
				// The recursion iterates function.getChild() directly, so every node that does not
				// match must return a non-null list there. Example: searching
				// getConstructionProjectFunctions() for 103085 checks 10301 to 10304, descends
				// into 10305 and 10306 without a hit, passes 10307, and then finds 103085 as the
				// fifth child of 10308.
				found = findFunction(function.getChild(), urlId);
				// Stop as soon as a subtree reports a hit. Without this break the next loop pass
				// would assign found again, usually to null from a sibling's empty search. A
				// match found deep under the first sibling would then be lost. Example: searching
				// for 103061 finds it under 10306, and the loop must not then continue to 10307
				// and overwrite it.
				if (found != null) {
					break;
				}
			}
		}
		// This is the Function object held in the tree, not a copy, so changes made through it
		// show up in the list the caller passed in.
		return found;
	}

}
