/*
 * Maps Block objects to rows of the CUSTOMER_LIST_ENTITY SQLite table for greenDAO's AbstractDao.
 * createTable builds a 20-column table, bindValues writes a Block into a prepared statement, and
 * readEntity and readKey rebuild a Block from a cursor row. updateKeyAfterInsert copies the row id
 * SQLite assigns back into the Block. Every method shares the column order fixed by the ordinals 0
 * to 19 in Properties. A change to one column must be made in Properties, the CREATE statement,
 * both bindValues methods and both readEntity methods together.
 */
package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Block;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Keyed by the Long row id in _id; a Block with a null id has not been inserted.
 */
public class CustomerListEntityDao extends AbstractDao<Block, Long> {

    /**
     * Must match the table name written into each SQL statement below.
     */
    public static final String TABLENAME = "CUSTOMER_LIST_ENTITY";

    /**
     * Properties of entity Block.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset and the ordinal plus one is the bind slot. For
         * example, Sale_price at ordinal 8 is read from offset+8 and bound at slot 9, and
         * Update_time at ordinal 19 is bound at slot 20.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Address_id = new Property(2, int.class, "address_id", false, "ADDRESS_ID");
        public final static Property Bussiness_id = new Property(3, int.class, "bussiness_id", false, "BUSSINESS_ID");
        public final static Property User_id = new Property(4, int.class, "user_id", false, "USER_ID");
        public final static Property User_rank = new Property(5, int.class, "user_rank", false, "USER_RANK");
        public final static Property Is_zizhi = new Property(6, int.class, "is_zizhi", false, "IS_ZIZHI");
        public final static Property Is_wanshan = new Property(7, int.class, "is_wanshan", false, "IS_WANSHAN");
        public final static Property Sale_price = new Property(8, double.class, "sale_price", false, "SALE_PRICE");
        public final static Property Consignee = new Property(9, String.class, "consignee", false, "CONSIGNEE");
        public final static Property Weixin_thumb = new Property(10, String.class, "weixin_thumb", false, "WEIXIN_THUMB");
        public final static Property Weixin_img = new Property(11, String.class, "weixin_img", false, "WEIXIN_IMG");
        public final static Property Portrait = new Property(12, String.class, "portrait", false, "PORTRAIT");
        public final static Property Phone_mob = new Property(13, String.class, "phone_mob", false, "PHONE_MOB");
        public final static Property Version = new Property(14, String.class, "version", false, "VERSION");
        public final static Property Company_name = new Property(15, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property Tax_number = new Property(16, String.class, "tax_number", false, "TAX_NUMBER");
        public final static Property Bank = new Property(17, String.class, "bank", false, "BANK");
        public final static Property Bank_account = new Property(18, String.class, "bank_account", false, "BANK_ACCOUNT");
        /**
         * A long property, read back with getLong, so values beyond the int range are kept whole.
         */
        public final static Property Update_time = new Property(19, long.class, "update_time", false, "UPDATE_TIME");
    }

    public CustomerListEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of raising an error;
        // this table has no index to create.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // int and long fields become INTEGER NOT NULL, the double becomes REAL NOT NULL, and
        // String fields become nullable TEXT, in the order given by the ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_LIST_ENTITY\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Block entity) {
        // Clearing first leaves each unbound slot NULL. Without it, a reused statement would keep
        // the previous Block's string wherever this Block has null.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getName() feeds TITLE at slot 2; a null name stays NULL and comes back as null.
        String title = entity.getName();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Six int getters fill slots 3 to 8 (ADDRESS_ID to IS_WANSHAN). bindLong widens each int
        // to long, and readEntity reads them back with getInt.
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getDepth());
        stmt.bindLong(5, entity.getLeft());
        stmt.bindLong(6, entity.getTop());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        // The double ratio goes to the REAL column SALE_PRICE and is read back with getDouble.
        stmt.bindDouble(9, entity.getRatio());

        // The ten string getters bind slots 10 to 19 with one rule: bind when non-null, otherwise
        // leave the NULL from clearBindings. Local names follow the column, not the getter, so
        // getColor() lands in CONSIGNEE and getImage() in BANK_ACCOUNT.
        String consignee = entity.getColor();
        if (consignee != null) {
            stmt.bindString(10, consignee);
        }

        String weixin_thumb = entity.getDescription();
        if (weixin_thumb != null) {
            stmt.bindString(11, weixin_thumb);
        }

        String weixin_img = entity.getLabel();
        if (weixin_img != null) {
            stmt.bindString(12, weixin_img);
        }

        String portrait = entity.getFooter();
        if (portrait != null) {
            stmt.bindString(13, portrait);
        }

        String phone_mob = entity.getHint();
        if (phone_mob != null) {
            stmt.bindString(14, phone_mob);
        }

        String version = entity.getTag();
        if (version != null) {
            stmt.bindString(15, version);
        }

        String company_name = entity.getCaption();
        if (company_name != null) {
            stmt.bindString(16, company_name);
        }

        String tax_number = entity.getSubtitle();
        if (tax_number != null) {
            stmt.bindString(17, tax_number);
        }

        String bank = entity.getIcon();
        if (bank != null) {
            stmt.bindString(18, bank);
        }

        String bank_account = entity.getImage();
        if (bank_account != null) {
            stmt.bindString(19, bank_account);
        }
        // Slot 20 takes the long timestamp; it is a primitive, so UPDATE_TIME is never NULL.
        stmt.bindLong(20, entity.getTimestamp());
    }

    /**
     * Binds the same values for greenDAO's DatabaseStatement wrapper; both versions must keep
     * identical slot order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Block entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getName();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getDepth());
        stmt.bindLong(5, entity.getLeft());
        stmt.bindLong(6, entity.getTop());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindDouble(9, entity.getRatio());

        String consignee = entity.getColor();
        if (consignee != null) {
            stmt.bindString(10, consignee);
        }

        String weixin_thumb = entity.getDescription();
        if (weixin_thumb != null) {
            stmt.bindString(11, weixin_thumb);
        }

        String weixin_img = entity.getLabel();
        if (weixin_img != null) {
            stmt.bindString(12, weixin_img);
        }

        String portrait = entity.getFooter();
        if (portrait != null) {
            stmt.bindString(13, portrait);
        }

        String phone_mob = entity.getHint();
        if (phone_mob != null) {
            stmt.bindString(14, phone_mob);
        }

        String version = entity.getTag();
        if (version != null) {
            stmt.bindString(15, version);
        }

        String company_name = entity.getCaption();
        if (company_name != null) {
            stmt.bindString(16, company_name);
        }

        String tax_number = entity.getSubtitle();
        if (tax_number != null) {
            stmt.bindString(17, tax_number);
        }

        String bank = entity.getIcon();
        if (bank != null) {
            stmt.bindString(18, bank);
        }

        String bank_account = entity.getImage();
        if (bank_account != null) {
            stmt.bindString(19, bank_account);
        }
        stmt.bindLong(20, entity.getTimestamp());
    }

    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(Block entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Block readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the Block constructor's parameters must match the
        // ordinals. offset marks where this table's columns start in the cursor, so SALE_PRICE is
        // column 8 at offset 0 and column 11 at offset 3. NOT NULL columns are read without a null
        // check.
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

    /**
     * Receives the row id SQLite assigned on insert, stores it in the Block and returns it as the
     * key.
     */
    @Override
    public final Long updateKeyAfterInsert(Block entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the _id column and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Refreshes an existing Block in place through its setters, in the same column order as the
     * constructor version.
     */
    @Override
    public void readEntity(Cursor cursor, Block entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setDepth(cursor.getInt(offset + 3));
        entity.setLeft(cursor.getInt(offset + 4));
        entity.setTop(cursor.getInt(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        // SALE_PRICE is REAL NOT NULL, so getDouble needs no null check.
        entity.setRatio(cursor.getDouble(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLabel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFooter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHint(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCaption(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSubtitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIcon(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // getLong keeps the full range of UPDATE_TIME.
        entity.setTimestamp(cursor.getLong(offset + 19));
    }

    /**
     * Unlike getKey, this dereferences the entity, so the entity must not be null.
     */
    @Override
    public boolean hasKey(Block entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that Block rows may be updated and refreshed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
