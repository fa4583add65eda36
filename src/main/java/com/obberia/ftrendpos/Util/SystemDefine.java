/*
 * Gathers in one place the fixed values the app shares: integer codes for goods promotion kinds
 * and dialog modes, the SQL table and column names for two sets of tables, and the keys and on/off
 * values of general settings. The first table set uses short upper-camel names such as
 * GoodsDetailTable and FCode. The second uses lower-case snake_case names such as goods and
 * sale_price. Each table is given by one constant for its name, followed by constants for its
 * columns that take the table constant as a prefix, so code building SQL can pair them. No value
 * here is computed or changed at run time.
 */
package com.obberia.ftrendpos.Util;

/**
 * Holds only static final constants, with no state or methods. Every int and String here is a
 * compile-time constant, and javac copies it into each class that reads it. After changing a
 * value, every class that uses it must be recompiled too, not only this one, or it keeps the old
 * value.
 */
public class SystemDefine {

	/**
	 * Zero is kept for goods with no promotion. Zero is also the default of an unset int field, so
	 * an item whose kind was never assigned reads as normal rather than as a promotion.
	 */
	public final static int GoodsKind_Normal =0;
	//买赠类
	//商品优惠类
	//买一送一
	public final static int GoodsKind_SpeOffer =1001;
	//买几赠几
	public final static int GoodsKind_BuyAndGiving =1002;
	//商品优惠类
	//指定价格优惠
	public final static int GoodsKind_PriceForGoods =1003;
	//终端营销
	//指定商品默认价格
	public final static int GoodsKind_GoodsDisCount =2001;


	/**
	 * Belongs to the 1000 series after 1003 even though it is declared below the 2000 code. The
	 * series is grouped by value, not by position in the file, so the next free value in this
	 * series is 1005.
	 */
	public final static int GoodsKind_BuyGoodsAgain=1004;

	/**
	 * Mode codes for a dialog that either adds a new entry or changes an existing one. Zero is not
	 * used, so an int that was never set matches neither mode.
	 */
	public final static int DIALOG_SHOWMODE_ADD =1;
	public final static int DIALOG_SHOWMODE_CHANGE=2;
	//数据库所有表结构，均可以在这里查找
	//商品种类大类表
	public static final String DATABASE_TABLE_GoodsBKTable="GoodsBKTable";
	/**
	 * Big-category columns carry the GBK prefix, so they do not clash with the small-category
	 * columns in one query. The exception is GBKCode, which the small-category table also has.
	 */
	public static final String DATABASE_TABLE_GoodsBKTable_ID="GBKID";
	public static final String DATABASE_TABLE_GoodsBKTable_Name="GBKName";
	public static final String DATABASE_TABLE_GoodsBKTable_SName="GBKSN";
	public static final String DATABASE_TABLE_GoodsBKTable_Code="GBKCode";
	public static final String DATABASE_TABLE_GoodsBKTable_State="GBKState";
	//商品种类小类表
	public static final String DATABASE_TABLE_GoodsSKTable="GoodsSKTable";
	public static final String DATABASE_TABLE_GoodsSKTable_ID="GSKID";
	public static final String DATABASE_TABLE_GoodsSKTable_Name="GSKName";
	public static final String DATABASE_TABLE_GoodsSKTable_SName="GSKSN";
	public static final String DATABASE_TABLE_GoodsSKTable_Code="GSKCode";
	/**
	 * Same string as the big-category Code column. A SQL query that reads both tables must qualify
	 * GBKCode with its table name, or the database rejects it as ambiguous.
	 */
	public static final String DATABASE_TABLE_GoodsSKTable_GBKCode="GBKCode";
	public static final String DATABASE_TABLE_GoodsSKTable_State="GSKState";
	//商品主表
	public static final String DATABASE_TABLE_GoodsDetailTable="GoodsDetailTable";
	/**
	 * Every column of the goods detail table begins with GD except isGDFla, whose lower-case
	 * prefix must be spelled exactly as written in SQL.
	 */
	public static final String DATABASE_TABLE_GoodsDetailTable_GDID="GDID";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDCode="GDCode";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDName="GDName";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDShortName="GDShortName";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDPre="GDPre";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDPCSCode="GDPCSCode";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDBarCode="GDBarCode";
	/**
	 * Four separate price columns are kept per item: the list price, two member prices and the
	 * out-sale price. Which one is charged is decided by the code that reads them, not here.
	 */
	public static final String DATABASE_TABLE_GoodsDetailTable_GDPrice="GDPrice";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDMemPrice1="GDMemPrice1";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDMemPrice2="GDMemPrice2";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDOutSalePrice="GDOutSalePrice";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDSaleNum="GDSaleNum";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDKindCode="GDKindCode";
	public static final String DATABASE_TABLE_GoodsDetailTable_GDRatio="GDRatio";//厨房扣减比例1，原料扣减-1
	public static final String DATABASE_TABLE_GoodsDetailTable_GDState="GDState";
	public static final String DATABASE_TABLE_GoodsDetailTable_isGDFla="isGDFla";//是否对应口味 1对应 0不对应
	//商品与时段优惠对应表
	public static final String DATABASE_TABLE_GoodsAndTimePreTable="GoodsAndTimePreTable";
	/**
	 * Unlike the prefixed tables above, the three link tables use the bare names ID, GoodsCode and
	 * State. These repeat across GoodsAndTimePreTable, GoodsAndFlaTable and GoodsAndFabTable, so
	 * joining any two of them needs table-qualified columns.
	 */
	public static final String DATABASE_TABLE_GoodsAndTimePreTable_ID="ID";
	public static final String DATABASE_TABLE_GoodsAndTimePreTable_GoodsCode="GoodsCode";
	public static final String DATABASE_TABLE_GoodsAndTimePreTable_TimePreCode="TimePreCode";
	public static final String DATABASE_TABLE_GoodsAndTimePreTable_State="State";
/*
 * 口味表
 */public static final String DATABASE_TABLE_FLavorTable="FLavorTable";
	//口味表属性
	public static final String DATABASE_TABLE_FLavorTable_ID="FID";
	/**
	 * The values FID, FName, FCode and FState are repeated exactly by the give-reason,
	 * retreat-reason and fabrication tables below. All four tables share one column layout, so a
	 * reader built for one can serve the others by swapping only the table name.
	 */
	public static final String DATABASE_TABLE_FLavorTable_NAME="FName";
	public static final String DATABASE_TABLE_FLavorTable_CODE="FCode";
	public static final String DATABASE_TABLE_FLavorTable_STATE="FState";
	//商品与口味之间对应标
	public static final String DATABASE_TABLE_GoodsAndFlaTable="GoodsAndFlaTable";
	public static final String DATABASE_TABLE_GoodsAndFlaTable_ID="ID";
	public static final String DATABASE_TABLE_GoodsAndFlaTable_GoodsCode="GoodsCode";
	public static final String DATABASE_TABLE_GoodsAndFlaTable_FlavorCode="FlavorCode";
	public static final String DATABASE_TABLE_GoodsAndFlaTable_State="State";
	/*
	 * 商品，对做法
	 */public static final String DATABASE_TABLE_GoodsAndFabTable="GoodsAndFabTable";
	//商品与做法之间对应表属性
	public static final String DATABASE_TABLE_GoodsAndFabTable_ID="ID";
	public static final String DATABASE_TABLE_GoodsAndFabTable_GoodsCode="GoodsCode";
	public static final String DATABASE_TABLE_GoodsAndFabTable_FabCode="FabCode";
	/**
	 * MorPri sits on the goods-and-fabrication link rather than on FabricationTable. Its value
	 * belongs to each goods and fabrication pair, not to the fabrication alone.
	 */
	public static final String DATABASE_TABLE_GoodsAndFabTable_MorPri="MorPri";
	public static final String DATABASE_TABLE_GoodsAndFabTable_State="State";

	//赠送原因数据库
		public static final String DATABASE_TABLE_GiveFeesTable="GiveFeesTable";
	/**
	 * Declared in Code, ID, Name, State order, unlike the flavor table, but only the strings
	 * matter to SQL. Declaration order has no effect on queries.
	 */
	public static final String DATABASE_TABLE_GiveFeesTable_CODE="FCode";
	public static final String DATABASE_TABLE_GiveFeesTable_ID="FID";
	public static final String  DATABASE_TABLE_GiveFeesTable_NAME="FName";
	public static final String DATABASE_TABLE_GiveFeesTable_STATE="FState";
	//退单原因数据库
	public static final String DATABASE_TABLE_RetreatFeesTable="RetreatFeesTable";
	/**
	 * Shares its four column strings with GiveFeesTable. A row can move between the two reason
	 * tables with no column renaming, only a change of table name.
	 */
	public static final String DATABASE_TABLE_RetreatFeesTable_CODE="FCode";
	public static final String DATABASE_TABLE_RetreatFeesTable_ID="FID";
	public static final String DATABASE_TABLE_RetreatFeesTable_NAME="FName";
	public static final String DATABASE_TABLE_RetreatFeesTable_STATE="FState";
	//口味做法数据库
	public static final String DATABASE_TABLE_FabricationTable="FabricationTable";
	/**
	 * The fabrication table repeats the same four column strings, so changing FCode here affects
	 * only this table's constant. The equal strings in the other tables stay as they are.
	 */
	public static final String DATABASE_TABLE_FabricationTable_CODE="FCode";
	public static final String DATABASE_TABLE_FabricationTable_ID="FID";
	public static final String  DATABASE_TABLE_FabricationTable_NAME="FName";
	public static final String DATABASE_TABLE_FabricationTable_STATE="FState";
	/**
	 * The columns of this table use the shorter DB_T_FOODCITY_ prefix instead of the table
	 * constant's name. Search for that prefix when changing this table.
	 */
	public static  final  String DATABASE_TABLE_FoodCity="FoodCityTable";
	public static final String DB_T_FOODCITY_CODE="FCCode";
	public static final String DB_T_FOODCITY_NAME="FCName";
	public static final String DB_T_FOODCITY_STIME="FCStartTime";
	/**
	 * Start and end times are stored as two separate columns. This class gives no format for them;
	 * that is set by the code that writes and reads the rows.
	 */
	public static final String DB_T_FOODCITY_ETIME="FCEndTime";
	public static final String DB_T_FOODCITY_STATE="FCState";
	//商品关联单位表
	public static final String DATABASE_TABLE_GoodsUnitTable="GoodsUnitTable";
	/**
	 * The unit table follows the GU prefix for every column, including its own ID. None of its
	 * names collide with the other tables of the first set.
	 */
	public static final String DATABASE_TABLE_GoodsUnitTable_GUID="GUID";
	public static final String DATABASE_TABLE_GoodsUnitTable_GUName="GUName";
	public static final String DATABASE_TABLE_GoodsUnitTable_GUCode="GUCode";
	public static final String DATABASE_TABLE_GoodsUnitTable_GUState="GUState";

	//套餐关联商品表
	public static final String DATABASE_TABLE_PackageGoodsTable="PackageGoodsTable";
	/**
	 * Package-goods columns start with PGT, except PGCode and GCode. PGCode has the same string as
	 * PackageGroupTable's PGCode column, so a join between the two must qualify it by table.
	 */
	public static final String DATABASE_TABLE_PackageGoodsTable_PGTID="PGTID";
	public static final String DATABASE_TABLE_PackageGoodsTable_PGCode="PGCode";
	public static final String DATABASE_TABLE_PackageGoodsTable_GCode="GCode";
	public static final String DATABASE_TABLE_PackageGoodsTable_PGTNum="PGTNum";
	public static final String DATABASE_TABLE_PackageGoodsTable_PGTMorPri="PGTMorPri";
	public static final String DATABASE_TABLE_PackageGoodsTable_PGTState="PGTState";

	//套餐表
	public static final String DATABASE_TABLE_PackageTable="PackageTable";
	public static final String DATABASE_TABLE_PackageTable_PID="PID";
	public static final String DATABASE_TABLE_PackageTable_PName="PName";
	public static final String DATABASE_TABLE_PackageTable_PCode="PCode";
	public static final String DATABASE_TABLE_PackageTable_PSPrice="PSPrice";//原价
	public static final String DATABASE_TABLE_PackageTable_PAPrice="PAPrice";//活动价
	public static final String DATABASE_TABLE_PackageTable_PState="PState";
	public static final String DATABASE_TABLE_PackageTable_PIsUse="PIsUse";//是否启用

	//套餐分组表
	public static final String DATABASE_TABLE_PackageGroupTable="PackageGroupTable";
	public static final String DATABASE_TABLE_PackageGroupTable_PGID="PGID";
	public static final String DATABASE_TABLE_PackageGroupTable_PGName="PGName";
	public static final String DATABASE_TABLE_PackageGroupTable_PGCode="PGCode";
	/**
	 * Same PCode string as PackageTable's code column. In a query over both package tables the
	 * name needs its table prefix to be unambiguous.
	 */
	public static final String DATABASE_TABLE_PackageGroupTable_PCode="PCode";
	public static final String DATABASE_TABLE_PackageGroupTable_PGMustHave="PGMustHave";
	public static final String DATABASE_TABLE_PackageGroupTable_PGNum="PGNum";
	public static final String DATABASE_TABLE_PackageGroupTable_PGIsMain="PGIsMain";
	public static final String DATABASE_TABLE_PackageGroupTable_PGState="PGState";

	// 用户表字段定义
	public static final String DATABASE_TABLE_User = "t_user";
	public static final String DATABASE_TABLE_User_UserCode="user_code";
	public static final String DATABASE_TABLE_User_UserName="user_name";
	public static final String DATABASE_TABLE_User_PasswordForLocal="password_for_local";
	public static final String DATABASE_TABLE_User_IcCode="ic_code";
	public static final String DATABASE_TABLE_User_IsAttendant="is_attendant";
	public static final String DATABASE_TABLE_User_UserStatus="user_status";
	public static final String DATABASE_TABLE_User_BranchId="branch_id";
	public static final String DATABASE_TABLE_User_CreateAt="create_at";
	public static final String DATABASE_TABLE_User_CreateBy="create_by";
	public static final String DATABASE_TABLE_User_LastUpdateAt="last_update_at";
	public static final String DATABASE_TABLE_User_LastUpdateBy="last_update_by";
	public static final String DATABASE_TABLE_User_IsDeleted="is_deleted";
	
	
	// Goods_category表字段定义
	public static final String DATABASE_TABLE_GoodsCategory = "category";
	public static final String DATABASE_TABLE_GoodsCategory_CatCode="cat_code";
	public static final String DATABASE_TABLE_GoodsCategory_CatName="cat_name";
	public static final String DATABASE_TABLE_GoodsCategory_Mnemonics="mnemonics";
	public static final String DATABASE_TABLE_GoodsCategory_ParentId="parent_id";
	public static final String DATABASE_TABLE_GoodsCategory_CreateAt="create_at";
	public static final String DATABASE_TABLE_GoodsCategory_CreateBy="create_by";
	public static final String DATABASE_TABLE_GoodsCategory_LastUpdateAt="last_update_at";
	public static final String DATABASE_TABLE_GoodsCategory_LastUpdateBy="last_update_by";
	public static final String DATABASE_TABLE_GoodsCategory_IsDeleted="is_deleted";

	
	// Goods_goods_spec_r表字段定义
	public static final String DATABASE_TABLE_GoodsAndSpec = "goods_goods_spec_r";
	/**
	 * Only the two id columns and is_deleted are named for this link table. It pairs goods_id with
	 * goods_spec_id and has no audit columns.
	 */
	public static final String DATABASE_TABLE_GoodsAndSpec_GoodsId = "goods_id";
	public static final String DATABASE_TABLE_GoodsAndSpec_GoodsSpecId="goods_spec_id";
	public static final String DATABASE_TABLE_GoodsAndSpec_IsDeleted="is_deleted";
	
	// goods_spec表字段定义
	public static final String DATABASE_TABLE_GoodsSpec = "goods_spec";
	public static final String DATABASE_TABLE_GoodsSpec_GoodsSpecDescription = "goods_spec_description";
	public static final String DATABASE_TABLE_GoodsSpec_GoodsSpecType = "goods_spec_type";
	public static final String DATABASE_TABLE_GoodsSpec_OrderKey = "order_key";

	// Goods表字段定义
	public static final String DATABASE_TABLE_Goods = "goods";
	/**
	 * The goods table holds cat_id, goods_spec_id and goods_unit_id, which are id-based. The first
	 * table set names its link columns with Code, such as GDKindCode.
	 */
	public static final String DATABASE_TABLE_Goods_CatId = "cat_id";
	public static final String DATABASE_TABLE_Goods_GoodsCode = "goods_code";
	public static final String DATABASE_TABLE_Goods_BarCode = "bar_code";
	public static final String DATABASE_TABLE_Goods_GoodsName = "goods_name";
	public static final String DATABASE_TABLE_Goods_ShortName = "short_name";
	public static final String DATABASE_TABLE_Goods_Mnemonic = "mnemonic";
	public static final String DATABASE_TABLE_Goods_GoodsSpecId = "goods_spec_id";
	public static final String DATABASE_TABLE_Goods_GoodsUnitId = "goods_unit_id";
	public static final String DATABASE_TABLE_Goods_SalePrice = "sale_price";
	public static final String DATABASE_TABLE_Goods_MemPrice = "mem_price";
	public static final String DATABASE_TABLE_Goods_MemPrice2 = "mem_price2";
	public static final String DATABASE_TABLE_Goods_TakeoutPrice = "takeout_price";
	public static final String DATABASE_TABLE_Goods_ToWeigh = "to_weigh";
	public static final String DATABASE_TABLE_Goods_IsRecommended = "is_recommended";
	public static final String DATABASE_TABLE_Goods_IsRanked = "is_ranked";
	public static final String DATABASE_TABLE_Goods_IsOpenPrice = "is_open_price";
	public static final String DATABASE_TABLE_Goods_IsForPoints = "is_for_points";
	public static final String DATABASE_TABLE_Goods_PointsValue = "points_value";
	
	public static final String DATABASE_TABLE_Goods_GoodsStatus = "goods_status";
	public static final String DATABASE_TABLE_Goods_CreateAt="create_at";
	public static final String DATABASE_TABLE_Goods_CreateBy="create_by";
	public static final String DATABASE_TABLE_Goods_LastUpdateAt="last_update_at";
	public static final String DATABASE_TABLE_Goods_LastUpdateBy="last_update_by";
	public static final String DATABASE_TABLE_Goods_IsDeleted="is_deleted";
	/**
	 * Among these tables, only goods and package have both is_dirty and last_sync_at, and outsales
	 * has last_sync_at alone. Code that tracks sync state per row can rely on them only there.
	 */
	public static final String DATABASE_TABLE_Goods_IsDirty="is_dirty";
	public static final String DATABASE_TABLE_Goods_LastSyncAt="last_sync_at";

	// package表字段定义
	public static final String DATABASE_TABLE_Package = "package";
	public static final String DATABASE_TABLE_Package_PackageCode = "package_code";
	public static final String DATABASE_TABLE_Package_PackageName = "package_name";
	public static final String DATABASE_TABLE_Package_Mnemonic = "mnemonic";
	public static final String DATABASE_TABLE_Package_TotalPrice = "total_price";
	public static final String DATABASE_TABLE_Package_SalePrice = "sale_price";
	public static final String DATABASE_TABLE_Package_TakeoutPrice = "takeout_price";
	public static final String DATABASE_TABLE_Package_PackageStatus = "package_status";
	public static final String DATABASE_TABLE_Package_CreateAt = "create_at";
	public static final String DATABASE_TABLE_Package_CreateBy = "create_by";
	public static final String DATABASE_TABLE_Package_LastUpdateAt = "last_update_at";
	public static final String DATABASE_TABLE_Package_LastUpdateBy = "last_update_by";
	public static final String DATABASE_TABLE_Package_IsDeleted = "is_deleted";
	public static final String DATABASE_TABLE_Package_IsDirty = "is_dirty";
	public static final String DATABASE_TABLE_Package_LastSyncAt = "last_sync_at";

	// package_group表字段定义
	public static final String DATABASE_TABLE_PackageGroup = "package_group";
	/**
	 * package_group and package_goods both name their link column package_id. A query over both
	 * needs table-qualified columns.
	 */
	public static final String DATABASE_TABLE_PackageGroup_PackageId = "package_id";
	public static final String DATABASE_TABLE_PackageGroup_GroupName = "group_name";
	public static final String DATABASE_TABLE_PackageGroup_IsMain = "is_main";
	public static final String DATABASE_TABLE_PackageGroup_QuantityRequired = "quantity_required";
	// package_goods表字段定义
	public static final String DATABASE_TABLE_PackageGoods = "package_goods";
	public static final String DATABASE_TABLE_PackageGoods_PackageId = "package_id";
	public static final String DATABASE_TABLE_PackageGoods_GoodsId = "goods_id";
	public static final String DATABASE_TABLE_PackageGoods_Quantity = "quantity";
	public static final String DATABASE_TABLE_PackageGoods_SalePriceInPackage = "sale_price_in_package";

	// promotion_cat_r表字段定义
	public static final String DATABASE_TABLE_PromotionAndCategory = "promotion_cat_r";
	/**
	 * discount_rate is stored on the promotion and category pair, not on the promotion row. One
	 * promotion can give different rates to different categories.
	 */
	public static final String DATABASE_TABLE_PromotionAndCategory_DiscountRate = "discount_rate";
	public static final String DATABASE_TABLE_PromotionAndCategory_PromotionId = "promotion_id";
	public static final String DATABASE_TABLE_PromotionAndCategory_CatId = "cat_id";
	public static final String DATABASE_TABLE_PromotionAndCategory_IsDeleted = "is_deleted";

	// promotion表字段定义
	public static final String DATABASE_TABLE_Promotion = "promotion";
	public static final String DATABASE_TABLE_Promotion_PromotionName = "promotion_name";
	/**
	 * Dates and times of day are separate column pairs. The start time column is starting_time,
	 * not start_time, and must be spelled that way in SQL.
	 */
	public static final String DATABASE_TABLE_Promotion_StartDate = "start_date";
	public static final String DATABASE_TABLE_Promotion_EndDate = "end_date";
	public static final String DATABASE_TABLE_Promotion_PromotionType = "promotion_type";
	public static final String DATABASE_TABLE_Promotion_PromotionStatus = "promotion_status";
	public static final String DATABASE_TABLE_Promotion_StartingTime = "starting_time";
	public static final String DATABASE_TABLE_Promotion_EndTime = "end_time";
	public static final String DATABASE_TABLE_Promotion_ForCustomerType = "for_customer_type";
	public static final String DATABASE_TABLE_Promotion_MemGradeId = "mem_grade_id";
	public static final String DATABASE_TABLE_Promotion_Memo = "memo";
	/**
	 * There is one column per weekday, Monday through Sunday, so a promotion's days are seven
	 * independent flags rather than a single packed value.
	 */
	public static final String DATABASE_TABLE_Promotion_ApplyToMon = "apply_to_mon";
	public static final String DATABASE_TABLE_Promotion_ApplyToTue = "apply_to_tue";
	public static final String DATABASE_TABLE_Promotion_ApplyToWed = "apply_to_wed";
	public static final String DATABASE_TABLE_Promotion_ApplyToThu = "apply_to_thu";
	public static final String DATABASE_TABLE_Promotion_ApplyToFri = "apply_to_fri";
	public static final String DATABASE_TABLE_Promotion_ApplyToSat = "apply_to_sat";
	public static final String DATABASE_TABLE_Promotion_ApplyToSun = "apply_to_sun";
	public static final String DATABASE_TABLE_Promotion_CreateAt="create_at";
	public static final String DATABASE_TABLE_Promotion_CreateBy="create_by";
	/**
	 * The audit columns are spelled audite_at and audite_by, and SQL must use those exact strings.
	 */
	public static final String DATABASE_TABLE_Promotion_AuditeAt="audite_at";
	public static final String DATABASE_TABLE_Promotion_AuditeBy="audite_by";
	public static final String DATABASE_TABLE_Promotion_LastUpdateAt="last_update_at";
	public static final String DATABASE_TABLE_Promotion_LastUpdateBy="last_update_by";
	public static final String DATABASE_TABLE_Promotion_IsDeleted="is_deleted";

	//OutSales
	public static final String DATABASE_TABLE_OutSales = "outsales";
	/**
	 * The sale_code string is also the sale column of pos_sale_payment, so both tables use the
	 * same name for it.
	 */
	public static final String DATABASE_TABLE_OutSales_SalesCode = "sale_code";
	public static final String DATABASE_TABLE_OutSales_PlaceOrderAt="place_order_at";
	public static final String DATABASE_TABLE_OutSales_CustomerName="customer_name";
	public static final String DATABASE_TABLE_OutSales_CustomerPhone="customer_phone";
	public static final String DATABASE_TABLE_OutSales_CustomerAddress="customer_address";
	public static final String DATABASE_TABLE_OutSales_IsPay="is_pay";
	public static final String DATABASE_TABLE_OutSales_PayAt="pay_at";
	public static final String DATABASE_TABLE_OutSales_PaymentCode="payment_code";

	public static final String DATABASE_TABLE_OutSales_SendAt="send_at";
	public static final String DATABASE_TABLE_OutSales_SendAttendant="send_attendant";
	public static final String DATABASE_TABLE_OutSales_IsCancel="is_cancel";
	public static final String DATABASE_TABLE_OutSales_LastSyncAt="last_sync_at";







	//S_PosTable,用来保存pos配置信息
	public static final String DATABASE_TABLE_SPOS="s_pos";
	/**
	 * Only table names are given for s_pos and pos_config. This class names no columns for either
	 * of them.
	 */
	public static final String DATABASE_TABLE_POSConfig="pos_config";


	
	/**************************************支付方式表****************************************/
	public static final String DATABASE_TABLE_Payment = "pos_payment";
	/**
	 * payment_code here matches the payment_code column of pos_sale_payment and outsales. Joins on
	 * it need table qualification.
	 */
	public static final String DATABASE_TABLE_Payment_PaymentCode = "payment_code";
	public static final String DATABASE_TABLE_Payment_PaymentName="payment_name";
	public static final String DATABASE_TABLE_Payment_CurrencyId="currency_id";
	public static final String DATABASE_TABLE_Payment_CurrencyCode="currency_code";
	public static final String DATABASE_TABLE_Payment_CurrencyName="currency_name";
	public static final String DATABASE_TABLE_Payment_CurrencyRate="currency_rate";//币种的汇率
	/**
	 * is_editable, to_open_cashbox and to_change are per-payment flags read from each row. Their
	 * meaning is applied by the code using them, not fixed here.
	 */
	public static final String DATABASE_TABLE_Payment_IsEditable="is_editable";
	public static final String DATABASE_TABLE_Payment_ToOpenCashbox="to_open_cashbox";
	public static final String DATABASE_TABLE_Payment_ToChange="to_change";
	public static final String DATABASE_TABLE_Payment_PaymentStatus="payment_status";//非持久化属性，0失效，1启用
	public static final String DATABASE_TABLE_Payment_IsDeleted="is_deleted";
	/**账单选择数据库！***/
	public static final String DATABASE_TABLE_HaveChooseMessage="have_choose_message";
	public static final String DATABASE_TABLE_HaveChooseMessage_BillCode="bill_code";//账单的流水号
	public static final String DATABASE_TABLE_HaveChooseMessage_IsPut="is_put";//是否已挂单
	public static final String DATABASE_TABLE_HaveChooseMessage_IsPay="is_pay";/*是否已支付*/
	public static final String DATABASE_TABLE_HaveChooseMessage_TotalPrice="total_price";//账单当前总金额
	/**
	 * free_price, discount_price and change_price are stored as separate amounts next to
	 * total_price and real_price. How real_price is derived from them is left to the code that
	 * writes the row.
	 */
	public static final String DATABASE_TABLE_HaveChooseMessage_FreePrice="free_price";
	public static  final  String DATABASE_TABLE_HaveChooseMessage_MainDiscount="main_discount";
	public static final String DATABASE_TABLE_HaveChooseMessage_DiscountPrice="discount_price";
	public static final String DATABASE_TABLE_HaveChooseMessage_ChangePrice="change_price";//抹零金额
	public static final String DATABASE_TABLE_HaveChooseMessage_RealPrice="real_price";
	//通用设置数据库
	public static final String DB_T_OTHERSETTING_AUTOCODE="自动牌号";
	public static final String DB_T_OTHERSETTING_USEFREE="免单";
	public static final String DB_T_OTHERSETTING_USEAUTOSTART="开机启动";
	public static final String DB_T_OTHERSETTING_USEFREECHANGE="抹零";
	public static final String DB_T_OTHERSETTING_USEFREERES="免单原因";
	public static final String DB_T_OTHERSETTING_USEGIVERES="赠送原因";
	public static  final String DB_T_OTHERSETTING_USERETREATRES="退单原因";
	/**
	 * On and off are the strings "1" and "0", not ints. Compare them with equals, because == on
	 * strings read from storage or input compares references.
	 */
	public static final String DB_T_OTHERSETTING_USE="1";
	public static final String DB_T_OTHERSETTING_UNUSE="0";
	/**
	 * The master switch and the category display setting use the same key style as the settings
	 * above. Their values are expected to be compared with USE and UNUSE.
	 */
	public static  final  String DB_T_OTHERSETTING_SPECIALSWITCH="特殊操作总开关";
	public static final String DB_T_OTHERSETTING_SHOWKIND="菜品类别显示";


	
	

	/**
	 * Only the membership table name is defined here. No column constants follow it.
	 */
	public static final String DATABASE_TABLE_Membership = "membership";
	/**************************************售出支付表****************************************/
	public static final String DATABASE_TABLE_SalesAndPayment = "pos_sale_payment";
	public static final String DATABASE_TABLE_SalesAndPayment_SaleCode = "sale_code";
	/**
	 * A sale-payment row holds both pos_payment_id and payment_code, plus an amount per payment.
	 * One sale code can then appear on several rows, one for each payment.
	 */
	public static final String DATABASE_TABLE_SalesAndPayment_PosPaymentId = "pos_payment_id";
	public static final String DATABASE_TABLE_SalesAndPayment_Amount = "amount";
	public static final String DATABASE_TABLE_SalesAndPayment_PaymentCode = "payment_code";
	public static final String DATABASE_TABLE_SalesAndPayment_Memo = "memo";
	public static final String DATABASE_TABLE_SalesAndPayment_IsDeleted = "is_deleted";
	//远程用户和密码的配置信息
	public static final String DATABASE_TABLE_STransferInfo="s_transfer_info";
	//售出商品 规格表
	public static final String DATABASE_TABLE_SalesAndGoodsSpec = "pos_sales_goods_spec";
	/**
	 * goods_spec_description and goods_spec_type reuse the goods_spec column strings. A join of
	 * the two tables needs table-qualified names.
	 */
	public static final String DATABASE_TABLE_SalesAndGoodsSpec_SaleDetailId="sale_detail_id";
	public static final String DATABASE_TABLE_SalesAndGoodsSpec_GoodsSpecDescription="goods_spec_description";
	public static final String DATABASE_TABLE_SalesAndGoodsSpec_GoodsSpecType="goods_spec_type";

	}
