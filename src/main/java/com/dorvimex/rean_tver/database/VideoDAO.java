/*
 * Specializes a generic base DAO for VideoVO rows in the video table. It supplies the
 * cursor-to-object and object-to-ContentValues conversions, and builds its operations from the
 * base class's parameter objects. Updates match rows by URL while deletes match by id, so a
 * VideoVO must carry the right key for each.
 */
package com.dorvimex.rean_tver.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvimex.rean_tver.Constants.VideoConstant;
import com.dorvimex.rean_tver.database.utils.DatabaseParams;
import com.dorvimex.rean_tver.database.utils.DatabaseUtils;
import com.dorvimex.rean_tver.model.VideoVO;

import java.util.ArrayList;

public class VideoDAO extends BaseDAO<VideoVO> {
    public VideoDAO() {
        super(VideoConstant.TABLE_VIDEO, VideoVO.class);
    }

    @Override
    protected VideoVO cursorToObject(Cursor cursor) {
        return new VideoVO(cursor);
    }

    @Override
    protected ContentValues getContentValues(VideoVO obj) {
        return new VideoVO().getContentValues(obj);
    }

    /**
     * Filtering and ordering are set only for favorites, newest pub date first. With only_favorite
     * false the default select parameters are used unchanged, and no filter or order is added
     * here. Inside the branch the argument is always "1".
     */
    public ArrayList<VideoVO> selectVideo(SQLiteDatabase db,boolean only_favorite){
        DatabaseParams.Select select = newInstanceSelectParams();
        if(only_favorite) {
            select.selection = VideoConstant.COLUMN_IS_FAVORITE + "=?";
            select.selectionArgs = new String[]{only_favorite ? "1": "0"};
            select.orderBy = VideoConstant.COLUMN_PUB_DATE + " DESC";
        }
        return select(db,select);
    }

    public int updateVideo(SQLiteDatabase db, VideoVO videoVO){
        DatabaseParams.Update update = newInstanceUpdateParams(videoVO);
        // Rows are matched by URL, not id, so every row sharing this URL is updated.
        update.whereClause = VideoConstant.COLUMN_URL+" = ?";
        update.whereArgs = new String[]{videoVO.getUrl()};
        return DatabaseUtils.update(db, update);
    }

    public long insertVideo(SQLiteDatabase db, VideoVO videoVO){
        return DatabaseUtils.insert(db, newInstanceInsertParams(videoVO));
    }
    public int deletedVideo(SQLiteDatabase db, VideoVO videoVO){
        DatabaseParams.Delete delete = newInstanceDeleteParams();
        // Unlike updateVideo, deletion matches on the id column.
        delete.whereClause = VideoConstant.COLUMN_ID+" = ?";
        delete.whereArgs = new String[]{""+videoVO.getId()};
        return DatabaseUtils.delete(db, delete);
    }
}
