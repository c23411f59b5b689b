package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Block;

import n.a.a.a;
import n.a.a.g_2;
import n.a.a.h.c_2;

/**
 * Maps entity Block to table CUSTOMER_LIST_ENTITY with a Long key. Positions 0 to 19 must match in
 * Properties, createTable, both bind methods and the cursor reader.
 */
public class CustomerListEntityDao extends a<Block, Long> {

    public static final String TABLENAME = "CUSTOMER_LIST_ENTITY";

    /**
     * Properties of entity Block.
     */
    public static class Properties {
        /**
         * The first argument is the column position: cursor reads use it as is, and binds use it
         * plus one. For example, Update_time at 19 binds to parameter 20.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Title = new g_2(1, String.class, "title", false, "TITLE");
        public final static g_2 Address_id = new g_2(2, int.class, "address_id", false, "ADDRESS_ID");
        public final static g_2 Bussiness_id = new g_2(3, int.class, "bussiness_id", false, "BUSSINESS_ID");
        public final static g_2 User_id = new g_2(4, int.class, "user_id", false, "USER_ID");
        public final static g_2 User_rank = new g_2(5, int.class, "user_rank", false, "USER_RANK");
        public final static g_2 Is_zizhi = new g_2(6, int.class, "is_zizhi", false, "IS_ZIZHI");
        public final static g_2 Is_wanshan = new g_2(7, int.class, "is_wanshan", false, "IS_WANSHAN");
        /**
         * The double field is stored as a REAL column and bound with the double binder, not the
         * long one.
         */
        public final static g_2 Sale_price = new g_2(8, double.class, "sale_price", false, "SALE_PRICE");
        public final static g_2 Consignee = new g_2(9, String.class, "consignee", false, "CONSIGNEE");
        public final static g_2 Weixin_thumb = new g_2(10, String.class, "weixin_thumb", false, "WEIXIN_THUMB");
        public final static g_2 Weixin_img = new g_2(11, String.class, "weixin_img", false, "WEIXIN_IMG");
        public final static g_2 Portrait = new g_2(12, String.class, "portrait", false, "PORTRAIT");
        public final static g_2 Phone_mob = new g_2(13, String.class, "phone_mob", false, "PHONE_MOB");
        public final static g_2 Version = new g_2(14, String.class, "version", false, "VERSION");
        public final static g_2 Company_name = new g_2(15, String.class, "company_name", false, "COMPANY_NAME");
        public final static g_2 Tax_number = new g_2(16, String.class, "tax_number", false, "TAX_NUMBER");
        public final static g_2 Bank = new g_2(17, String.class, "bank", false, "BANK");
        public final static g_2 Bank_account = new g_2(18, String.class, "bank_account", false, "BANK_ACCOUNT");
        /**
         * The long field is stored as INTEGER NOT NULL. It is read with getLong so values beyond
         * the int range survive.
         */
        public final static g_2 Update_time = new g_2(19, long.class, "update_time", false, "UPDATE_TIME");
    }

    public CustomerListEntityDao(n.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(n.a.a.h.a db, boolean ifNotExists) {
        // The same prefix lets repeated creation on an existing database succeed silently. Unlike
        // the category table, this one has no index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only Title and the columns from position 9 to 18 are TEXT without NOT NULL. Every
        // numeric column is NOT NULL because its field is a primitive.
        db.b("CREATE TABLE " + constraint + "\"CUSTOMER_LIST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"ADDRESS_ID\" INTEGER NOT NULL ," + // 2: address_id
                "\"BUSSINESS_ID\" INTEGER NOT NULL ," + // 3: bussiness_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 4: user_id
                "\"USER_RANK\" INTEGER NOT NULL ," + // 5: user_rank
                "\"IS_ZIZHI\" INTEGER NOT NULL ," + // 6: is_zizhi
                "\"IS_WANSHAN\" INTEGER NOT NULL ," + // 7: is_wanshan
                "\"SALE_PRICE\" REAL NOT NULL ," + // 8: sale_price
                "\"CONSIGNEE\" TEXT," + // 9: consignee
                "\"WEIXIN_THUMB\" TEXT," + // 10: weixin_thumb
                "\"WEIXIN_IMG\" TEXT," + // 11: weixin_img
                "\"PORTRAIT\" TEXT," + // 12: portrait
                "\"PHONE_MOB\" TEXT," + // 13: phone_mob
                "\"VERSION\" TEXT," + // 14: version
                "\"COMPANY_NAME\" TEXT," + // 15: company_name
                "\"TAX_NUMBER\" TEXT," + // 16: tax_number
                "\"BANK\" TEXT," + // 17: bank
                "\"BANK_ACCOUNT\" TEXT," + // 18: bank_account
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 19: update_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(n.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_LIST_ENTITY\"";
        db.b(sql);
    }

    @Override
    public final void d(SQLiteStatement stmt, Block entity) {
        // Needed because null strings are skipped. Without clearing, a reused statement would keep
        // an earlier entity's text in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL and SQLite picks the AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getAddress_id());
        stmt.bindLong(4, entity.getBussiness_id());
        stmt.bindLong(5, entity.getUser_id());
        stmt.bindLong(6, entity.getUser_rank());
        // The is_zizhi and is_wanshan fields are plain ints here, not booleans, so whatever
        // integer the entity holds is stored unchanged.
        stmt.bindLong(7, entity.getIs_zizhi());
        stmt.bindLong(8, entity.getIs_wanshan());
        // Parameter 9 corresponds to sale_price at position 8.
        stmt.bindDouble(9, entity.getSale_price());

        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.bindString(10, consignee);
        }

        String weixin_thumb = entity.getWeixin_thumb();
        if (weixin_thumb != null) {
            stmt.bindString(11, weixin_thumb);
        }

        String weixin_img = entity.getWeixin_img();
        if (weixin_img != null) {
            stmt.bindString(12, weixin_img);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(13, portrait);
        }

        String phone_mob = entity.getPhone_mob();
        if (phone_mob != null) {
            stmt.bindString(14, phone_mob);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(15, version);
        }

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(16, company_name);
        }

        String tax_number = entity.getTax_number();
        if (tax_number != null) {
            stmt.bindString(17, tax_number);
        }

        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(18, bank);
        }

        String bank_account = entity.getBank_account();
        if (bank_account != null) {
            stmt.bindString(19, bank_account);
        }
        // Parameter 20 is the last placeholder. Adding a column means extending both bind methods,
        // the reader and createTable together.
        stmt.bindLong(20, entity.getUpdate_time());
    }

    @Override
    public final void e(c_2 stmt, Block entity) {
        // Mirrors the SQLiteStatement binding through the wrapped statement type, with the same
        // indices and the same null skipping.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.a(2, title);
        }
        stmt.c(3, entity.getAddress_id());
        stmt.c(4, entity.getBussiness_id());
        stmt.c(5, entity.getUser_id());
        stmt.c(6, entity.getUser_rank());
        stmt.c(7, entity.getIs_zizhi());
        stmt.c(8, entity.getIs_wanshan());
        // Double binder for sale_price, matching the REAL column.
        stmt.b(9, entity.getSale_price());

        String consignee = entity.getConsignee();
        if (consignee != null) {
            stmt.a(10, consignee);
        }

        String weixin_thumb = entity.getWeixin_thumb();
        if (weixin_thumb != null) {
            stmt.a(11, weixin_thumb);
        }

        String weixin_img = entity.getWeixin_img();
        if (weixin_img != null) {
            stmt.a(12, weixin_img);
        }

        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.a(13, portrait);
        }

        String phone_mob = entity.getPhone_mob();
        if (phone_mob != null) {
            stmt.a(14, phone_mob);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.a(15, version);
        }

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.a(16, company_name);
        }

        String tax_number = entity.getTax_number();
        if (tax_number != null) {
            stmt.a(17, tax_number);
        }

        String bank = entity.getBank();
        if (bank != null) {
            stmt.a(18, bank);
        }

        String bank_account = entity.getBank_account();
        if (bank_account != null) {
            stmt.a(19, bank_account);
        }
        stmt.c(20, entity.getUpdate_time());
    }

    @Override
    public Long l(Block entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Block y(Cursor cursor, int offset) {
        // Arguments follow the constructor order of Block, which must match the column positions.
        // Reading starts at the offset so the columns can sit inside a wider joined row.
        Block entity = new Block(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getInt(offset + 2), // address_id
                cursor.getInt(offset + 3), // bussiness_id
                cursor.getInt(offset + 4), // user_id
                cursor.getInt(offset + 5), // user_rank
                cursor.getInt(offset + 6), // is_zizhi
                cursor.getInt(offset + 7), // is_wanshan
                cursor.getDouble(offset + 8), // sale_price
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // consignee
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // weixin_thumb
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // weixin_img
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // portrait
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone_mob
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // version
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // company_name
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // tax_number
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bank
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bank_account
                cursor.getLong(offset + 19) // update_time
        );
        return entity;
    }

    @Override
    public final Long D(Block entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long z(Cursor cursor, int offset) {
        // Only the key column is read. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
