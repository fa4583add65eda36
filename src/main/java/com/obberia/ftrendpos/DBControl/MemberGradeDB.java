/*
 * Reads and writes member-grade rows in the mem_grade table through the mDb handle inherited from
 * BaseDB. Every method here that touches the database calls open() before its work and
 * closeclose() after it, so callers get a finished result and never hold a cursor. Lookups by
 * code, name or id and the two list queries all filter on is_deleted = 0, so soft-deleted grades
 * stay hidden from reads, while updateAData matches on mem_grade_code alone. The row-to-MemGrade
 * mapping is repeated in each of the five readers, so a new column must be added to insertAData,
 * updateAData and all five readers.
 */
package com.obberia.ftrendpos.DBControl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obberia.ftrendpos.Entity.MemGrade;

import java.util.ArrayList;
import java.util.List;

/**
 * insertAData and updateAData cast their Object argument to MemGrade, so passing any other type
 * throws ClassCastException before the database is opened.
 */
public class MemberGradeDB extends BaseDB implements BaseDB.BaseDBInterface {
    public MemberGradeDB(Context context) {
        super(context);
    }

    @Override
    public long insertAData(Object object) {
        MemGrade memberGrade = (MemGrade) object;        //强转
        ContentValues contentValues = new ContentValues();
        //初始化ContentValues对象
        contentValues.put("id", memberGrade.getId());
        contentValues.put("mem_grade_code", memberGrade.getMem_grade_code());
        contentValues.put("mem_grade_name", memberGrade.getMem_grade_name());
        contentValues.put("preferential_policy", memberGrade.getPreferential_policy());
        contentValues.put("points_factor", memberGrade.getPoints_factor());
        contentValues.put("mem_price_used", memberGrade.getMem_price_used());
        contentValues.put("discount_rate", memberGrade.getDiscount_rate());
        contentValues.put("to_save_points", memberGrade.getTo_save_points());
        contentValues.put("is_package_disc", memberGrade.getIs_package_disc());
        contentValues.put("is_promotion_disc", memberGrade.getIs_promotion_disc());
        contentValues.put("create_by", memberGrade.getCreate_by());
        contentValues.put("create_at ", memberGrade.getCreate_at());
        contentValues.put("last_update_by", memberGrade.getLast_update_by());
        contentValues.put("last_update_at", memberGrade.getLast_update_at());
        contentValues.put("is_deleted", memberGrade.getIs_deleted());
        // The database is opened only after the values are built and is closed right after the
        // insert. SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and
        // that value is passed straight back.
        open();
        long result = mDb.insert("mem_grade", null, contentValues);
        closeclose();
        return result;

    }

    @Override
    public Object selectAData(Object object) {

        return null;
    }
    /**
     * Looks up one live grade by its mem_grade_code, passed as a bind argument rather than spliced
     * into the SQL. With no match, moveToFirst leaves the cursor after the last row, so null is
     * returned. With several live matches, only the first row the cursor yields is mapped.
     */
    public MemGrade selectADataByMemGrade(String fName) {           //查询单个会员等级的信息（通过等级编码）
        open();
        MemGrade mg = null;
        try {
            Cursor cur = mDb.rawQuery("select * from mem_grade where mem_grade_code=? AND is_deleted = 0", new String[]{fName});
            if (cur != null) {
                cur.moveToFirst();
                if (!cur.isAfterLast()) {
                    mg = new MemGrade();
                    // The id is read as text and parsed with Integer.valueOf. A NULL or
                    // non-numeric id throws here after mg was already created, so the catch leaves
                    // an unfilled MemGrade, and that object is returned instead of null.
                    mg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    mg.setMem_grade_code(cur.getString(cur.getColumnIndexOrThrow("mem_grade_code")));
                    mg.setMem_grade_name(cur.getString(cur.getColumnIndexOrThrow("mem_grade_name")));
                    // The policy and flags are read as int, and the factor and rate as float. A
                    // column missing from the result makes getColumnIndexOrThrow throw
                    // IllegalArgumentException, which goes to the same catch.
                    mg.setPreferential_policy(cur.getInt(cur.getColumnIndexOrThrow("preferential_policy")));
                    mg.setPoints_factor(cur.getFloat(cur.getColumnIndexOrThrow("points_factor")));
                    mg.setMem_price_used(cur.getInt(cur.getColumnIndexOrThrow("mem_price_used")));
                    mg.setDiscount_rate(cur.getFloat(cur.getColumnIndexOrThrow("discount_rate")));
                    mg.setTo_save_points(cur.getInt(cur.getColumnIndexOrThrow("to_save_points")));
                    mg.setIs_package_disc(cur.getInt(cur.getColumnIndexOrThrow("is_package_disc")));
                    mg.setIs_promotion_disc(cur.getInt(cur.getColumnIndexOrThrow("is_promotion_disc")));
                    mg.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    // Both timestamp columns are read as long values.
                    mg.setCreate_at(cur.getLong(cur.getColumnIndexOrThrow("create_at")));
                    mg.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    mg.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    mg.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                }
                cur.close();
            }
        } catch (Exception e) {
            // Failures are only printed. The finally block still runs closeclose(), and the caller
            // sees null or a partly filled grade rather than an exception.
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return mg;
    }
    /**
     * Same flow and mapping as selectADataByMemGrade but matching mem_grade_name. If two live
     * grades share a name, the one the cursor lists first is returned.
     */
    public MemGrade selectADataByMemGradeName(String fName) {           //查询单个会员等级的信息（通过等级名称）
        open();
        MemGrade mg = null;
        try {
            Cursor cur = mDb.rawQuery("select * from mem_grade where mem_grade_name=? AND is_deleted = 0", new String[]{fName});
            if (cur != null) {
                cur.moveToFirst();
                if (!cur.isAfterLast()) {
                    mg = new MemGrade();
                    mg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    mg.setMem_grade_code(cur.getString(cur.getColumnIndexOrThrow("mem_grade_code")));
                    mg.setMem_grade_name(cur.getString(cur.getColumnIndexOrThrow("mem_grade_name")));
                    mg.setPreferential_policy(cur.getInt(cur.getColumnIndexOrThrow("preferential_policy")));
                    mg.setPoints_factor(cur.getFloat(cur.getColumnIndexOrThrow("points_factor")));
                    mg.setMem_price_used(cur.getInt(cur.getColumnIndexOrThrow("mem_price_used")));
                    mg.setDiscount_rate(cur.getFloat(cur.getColumnIndexOrThrow("discount_rate")));
                    mg.setTo_save_points(cur.getInt(cur.getColumnIndexOrThrow("to_save_points")));
                    mg.setIs_package_disc(cur.getInt(cur.getColumnIndexOrThrow("is_package_disc")));
                    mg.setIs_promotion_disc(cur.getInt(cur.getColumnIndexOrThrow("is_promotion_disc")));
                    mg.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    mg.setCreate_at(cur.getLong(cur.getColumnIndexOrThrow("create_at")));
                    mg.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    mg.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    mg.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return mg;
    }
    /**
     * Looks up a live grade by id. The int is turned into a string bind argument, so 5 becomes
     * "5", which SQLite compares with the id column.
     */
    public MemGrade selectADataByTypeId(int typeID) {           //查询单个会员等级的信息（通过id）
        open();
        MemGrade mg = null;
        try {
            Cursor cur = mDb.rawQuery("select * from mem_grade where id=? AND is_deleted = 0", new String[]{String.valueOf(typeID)});
            if (cur != null) {
                cur.moveToFirst();
                if (!cur.isAfterLast()) {
                    mg = new MemGrade();
                    mg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    mg.setMem_grade_code(cur.getString(cur.getColumnIndexOrThrow("mem_grade_code")));
                    mg.setMem_grade_name(cur.getString(cur.getColumnIndexOrThrow("mem_grade_name")));
                    mg.setPreferential_policy(cur.getInt(cur.getColumnIndexOrThrow("preferential_policy")));
                    mg.setPoints_factor(cur.getFloat(cur.getColumnIndexOrThrow("points_factor")));
                    mg.setMem_price_used(cur.getInt(cur.getColumnIndexOrThrow("mem_price_used")));
                    mg.setDiscount_rate(cur.getFloat(cur.getColumnIndexOrThrow("discount_rate")));
                    mg.setTo_save_points(cur.getInt(cur.getColumnIndexOrThrow("to_save_points")));
                    mg.setIs_package_disc(cur.getInt(cur.getColumnIndexOrThrow("is_package_disc")));
                    mg.setIs_promotion_disc(cur.getInt(cur.getColumnIndexOrThrow("is_promotion_disc")));
                    mg.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    mg.setCreate_at(cur.getLong(cur.getColumnIndexOrThrow("create_at")));
                    mg.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    mg.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    mg.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return mg;
    }

    /**
     * Returns every live grade as a List<MemGrade> typed as Object, as the interface requires. An
     * empty table gives an empty list, never null. If a row fails to map, the loop stops and the
     * list holds only the rows added before that row.
     */
    @Override
    public Object selectAllData() {
        open();
        List<MemGrade> listMemberGrade = new ArrayList<>();        //声明结果集
        try {
            // The empty String[] supplies no bind arguments because the SQL has no placeholders.
            Cursor cur = mDb.rawQuery("select * from mem_grade where is_deleted = 0", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                // The moveToNext at the end of the loop body advances the cursor. Without it, the
                // loop would never leave the first row.
                while (!cur.isAfterLast()) {
                    MemGrade memberGrade = new MemGrade();
                    memberGrade.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    memberGrade.setMem_grade_code(cur.getString(cur.getColumnIndexOrThrow("mem_grade_code")));
                    memberGrade.setMem_grade_name(cur.getString(cur.getColumnIndexOrThrow("mem_grade_name")));
                    memberGrade.setPreferential_policy(cur.getInt(cur.getColumnIndexOrThrow("preferential_policy")));
                    memberGrade.setPoints_factor(cur.getFloat(cur.getColumnIndexOrThrow("points_factor")));
                    memberGrade.setMem_price_used(cur.getInt(cur.getColumnIndexOrThrow("mem_price_used")));
                    memberGrade.setDiscount_rate(cur.getFloat(cur.getColumnIndexOrThrow("discount_rate")));
                    memberGrade.setTo_save_points(cur.getInt(cur.getColumnIndexOrThrow("to_save_points")));
                    memberGrade.setIs_package_disc(cur.getInt(cur.getColumnIndexOrThrow("is_package_disc")));
                    memberGrade.setIs_promotion_disc(cur.getInt(cur.getColumnIndexOrThrow("is_promotion_disc")));
                    memberGrade.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    memberGrade.setCreate_at(cur.getLong(cur.getColumnIndexOrThrow("create_at")));
                    memberGrade.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    memberGrade.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    memberGrade.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    listMemberGrade.add(memberGrade);
                    cur.moveToNext();
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return listMemberGrade;
    }
    /**
     * Runs the same query and mapping as selectAllData but returns List<MemGrade> directly, so
     * callers need no cast. This no-argument overload is separate from the interface's
     * selectAData(Object).
     */
    public List<MemGrade> selectAData() {
        open();
        List<MemGrade> mgList = new ArrayList<>();        //声明结果集
        try {
            Cursor cur = mDb.rawQuery("select * from mem_grade where is_deleted = 0", new String[]{});
            if (cur != null) {
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    MemGrade mg = new MemGrade();
                    mg.setId(Integer.valueOf(cur.getString(cur.getColumnIndexOrThrow("id"))));
                    mg.setMem_grade_code(cur.getString(cur.getColumnIndexOrThrow("mem_grade_code")));
                    mg.setMem_grade_name(cur.getString(cur.getColumnIndexOrThrow("mem_grade_name")));
                    mg.setPreferential_policy(cur.getInt(cur.getColumnIndexOrThrow("preferential_policy")));
                    mg.setPoints_factor(cur.getFloat(cur.getColumnIndexOrThrow("points_factor")));
                    mg.setMem_price_used(cur.getInt(cur.getColumnIndexOrThrow("mem_price_used")));
                    mg.setDiscount_rate(cur.getFloat(cur.getColumnIndexOrThrow("discount_rate")));
                    mg.setTo_save_points(cur.getInt(cur.getColumnIndexOrThrow("to_save_points")));
                    mg.setIs_package_disc(cur.getInt(cur.getColumnIndexOrThrow("is_package_disc")));
                    mg.setIs_promotion_disc(cur.getInt(cur.getColumnIndexOrThrow("is_promotion_disc")));
                    mg.setCreate_by(cur.getString(cur.getColumnIndexOrThrow("create_by")));
                    mg.setCreate_at(cur.getLong(cur.getColumnIndexOrThrow("create_at")));
                    mg.setLast_update_by(cur.getString(cur.getColumnIndexOrThrow("last_update_by")));
                    mg.setLast_update_at(cur.getLong(cur.getColumnIndexOrThrow("last_update_at")));
                    mg.setIs_deleted(cur.getInt(cur.getColumnIndexOrThrow("is_deleted")));
                    mgList.add(mg);
                    cur.moveToNext();
                }
                cur.close();      //结束查询
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        return mgList;      //返回结果集
    }

    /**
     * Overwrites every column except id and mem_grade_code on all rows whose mem_grade_code
     * matches. Soft-deleted rows are included, since the WHERE clause has no is_deleted test.
     */
    @Override
    public boolean updateAData(Object object) {

        open();
        boolean result = false;
        MemGrade memberGrade = (MemGrade) object;
        // The order of obj must match the placeholders in the SQL: the thirteen SET values come
        // first, and mem_grade_code comes last for the WHERE. For example, moving getIs_deleted()
        // earlier would write it into a different column.
        Object[] obj = {memberGrade.getMem_grade_name(), memberGrade.getPreferential_policy(), memberGrade.getPoints_factor(),
                memberGrade.getMem_price_used(), memberGrade.getDiscount_rate(), memberGrade.getTo_save_points(),
                memberGrade.getIs_package_disc(), memberGrade.getIs_promotion_disc(),
                memberGrade.getCreate_by(), memberGrade.getCreate_at(), memberGrade.getLast_update_by(),
                memberGrade.getLast_update_at(), memberGrade.getIs_deleted(), memberGrade.getMem_grade_code()};
        try {
            //执行全部修改，无论哪一个字段有变化都修改全部
            mDb.execSQL("update mem_grade set mem_grade_name=?, " +
                    "  preferential_policy=?, " +
                    "  points_factor=?, " +
                    "  mem_price_used=?, " +
                    "   discount_rate=?, " +
                    "   to_save_points=?, " +
                    "  is_package_disc=?, " +
                    "   is_promotion_disc=?, " +
                    "    create_by=?, " +
                    "    create_at=?, " +
                    "   last_update_by=?, " +
                    "    last_update_at=?, " +
                    "     is_deleted=? " +
                    " where mem_grade_code =?", obj);
            // result becomes true whenever execSQL does not throw, even when no row has the code,
            // because execSQL reports no affected-row count.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeclose();
        }
        Log.i("mem_gradeDB", "----> updateData=" + result);
        return result;
    }

    @Override
    public boolean deleteAData(Object object) {
        return false;
    }

    @Override
    public boolean checkCode(String str) {
        return false;
    }
}
