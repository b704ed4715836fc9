/*
 * Lazily created singleton that wraps one greenDAO session on a writable local database and
 * exposes message and search-tag reads and writes as RxJava Observables. Each method puts its DAO
 * call inside map over Observable.just or fromArray, so the database is touched only when the
 * caller subscribes, and on whatever scheduler that subscription uses. Rows whose user phone is
 * "-1" are the public messages seen by everyone. insertMsg reuses getMsgList to find
 * near-duplicates before it writes.
 */
package cn.obdarix.key.landlord.orm;

import android.content.Context;

import cn.obdarix.key.landlord.util.StringUtils;
import cn.obdarix.key.landlord.orm.entity.DaoMaster;
import cn.obdarix.key.landlord.orm.entity.DaoSession;
import cn.obdarix.key.landlord.orm.entity.MsgInfo;
import cn.obdarix.key.landlord.orm.entity.MsgInfoDao;
import cn.obdarix.key.landlord.orm.entity.SearchTag;
import cn.obdarix.key.landlord.orm.entity.SearchTagDao;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class ORM {
    private static ORM instance;
    private DaoSession daoSession;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ORM getInstance(Context context) {
        if (instance == null) {
            instance = new ORM(context);
        }
        return instance;
    }

    private ORM(Context context) {
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version rises,
        // so stored messages and tags do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "android-future-key-landlord-db", null);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public Observable<List<MsgInfo>> getMsgList(String phoneNum) {
        return Observable.just(phoneNum).map(phone -> {
            QueryBuilder<MsgInfo> queryBuilder = daoSession
                    .getMsgInfoDao().queryBuilder();
            // StringUtils.isBlank decides the branch, so a blank phone sees only public rows.
            // CreationTime is held as "yyyy-MM-dd HH:mm:ss" text, which sorts in time order when
            // compared as a string.
            if (StringUtils.isBlank(phone)) {//若无账号登录，则是公共消息
                queryBuilder.where(MsgInfoDao.Properties.UserPhone.eq("-1"));
            } else {//若有账号登录，则是自己的消息+公共消息
                queryBuilder.where(queryBuilder.or(MsgInfoDao.Properties.UserPhone.eq(phone),
                        MsgInfoDao.Properties.UserPhone.eq("-1")));
            }
            return queryBuilder.orderDesc(MsgInfoDao.Properties.CreationTime).list();
        });
    }

    public Observable<Integer> getMsgListNum(String phoneNum) {
        return Observable.just(phoneNum).map(phone -> {
            QueryBuilder<MsgInfo> queryBuilder = daoSession
                    .getMsgInfoDao().queryBuilder();
            if (StringUtils.isBlank(phone)) {//若无账号登录，则是公共消息
                queryBuilder.where(queryBuilder.and(MsgInfoDao.Properties.UserPhone.eq("-1"),
                        MsgInfoDao.Properties.IsRead.eq(false)));
            } else {//若有账号登录，则是自己的消息+公共消息
                // greenDAO joins separate where calls with AND, giving unread AND (own phone OR
                // "-1"). This is the same row set as getMsgList, limited to unread rows.
                queryBuilder.where(MsgInfoDao.Properties.IsRead.eq(false));
                queryBuilder.where(queryBuilder.or(MsgInfoDao.Properties.UserPhone.eq(phone),
                        MsgInfoDao.Properties.UserPhone.eq("-1")));
            }
            return (int) queryBuilder.count();
        });
    }

    public Observable<Long> insertMsg(MsgInfo msgInfo) {
        // Checks the new message against every message visible to its phone. It emits the new row
        // id, or -1 when it skips the message.
        return getMsgList(msgInfo.getUserPhone())
                /*如果已有内容相同的消息，则不插入 (时间相差小于3秒)*/
                .map(msgInfos -> {
                    for (MsgInfo msg : msgInfos) {
                        // A message with null content is never counted as a duplicate, and neither
                        // is a new message with null content.
                        if (msg.getContext() == null)
                            continue;
                        boolean dup = msg.getContext().equals(msgInfo.getContext());
                        if (dup) {//内容是否一样
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            try {
                                Date ck = sdf.parse(msg.getCreationTime());
                                Date cr = sdf.parse(msgInfo.getCreationTime());
                                // Example: stored time 10:00:01 and new time 10:00:03 differ by
                                // 2000 ms, so the message is skipped. At 10:00:04 the gap is 3000
                                // ms and the message is inserted.
                                long timeVal = Math.abs(ck.getTime() - cr.getTime());
                                if (timeVal < 3000)//3秒内的相同消息过滤掉
                                    return false;
                            } catch (ParseException e) {
                                // If either time fails to parse, that match is ignored and the
                                // scan continues.
                                e.printStackTrace();
                            }
                        }
                    }
                    return true;
                })
                .map(insert -> {
                    if (insert) {
                        return daoSession.getMsgInfoDao().insert(msgInfo);
                    } else {
                        return -1L;
                    }
                });
    }

    public Observable<Boolean> deleteMsg(MsgInfo[] array) {
        // Emits one true for each element, deleting each row as it is processed. An empty array
        // completes without emitting anything.
        return Observable.fromArray(array)
                .map(ele -> {
                    daoSession.getMsgInfoDao().delete(ele);
                    return true;
                });
    }

    public Observable<Boolean> editMsg(MsgInfo msgInfo) {
        return Observable.just(msgInfo)
                .map(msg -> {
                    daoSession.getMsgInfoDao().update(msg);
                    return true;
                });
    }

    public Observable<Boolean> editMsgs(MsgInfo... msgInfo) {
        // just emits the whole array once, so all rows are updated in one transaction and a single
        // true is emitted.
        return Observable.just(msgInfo)
                .map(msg -> {
                    daoSession.getMsgInfoDao().updateInTx(msgInfo);
                    return true;
                });
    }

    public Observable<List<SearchTag>> searchTags() {
        // The query has no ordering clause, so rows come back in whatever order the database
        // returns them.
        return Observable.just(true)
                .map(is -> {
                    return daoSession.getSearchTagDao()
                            .queryBuilder().list();
                });
    }

    public Observable<Long> insertSearchTag(SearchTag searchTag) {
        // Inserts unconditionally and emits the new row id, with no duplicate check and no count
        // limit.
        return Observable.just(searchTag)
                .map(new Function<SearchTag, Long>() {
                    @Override
                    public Long apply(SearchTag searchTag) {
                        return daoSession.getSearchTagDao().insert(searchTag);
                    }
                });
    }

    public Observable<Boolean> deleteSearchTag(SearchTag searchTag) {
        return Observable.just(searchTag).map(c -> {
            daoSession.getSearchTagDao().delete(searchTag);
            return true;
        });
    }

    public Observable<Boolean> clearSearchTag() {
        return Observable.just(true).map(c -> {
            daoSession.getSearchTagDao().deleteAll();
            return true;
        });
    }

    public Observable<Long> insertSearchTagWithMaximumCount(SearchTag searchTag) {
        return Observable.just(searchTag).map(c -> {
            SearchTagDao searchTagDao = daoSession.getSearchTagDao();
            //检查标签是否已存在，存在则不插入
            QueryBuilder<SearchTag> queryBuilder = searchTagDao.queryBuilder();
            queryBuilder.where(SearchTagDao.Properties.Content.eq(searchTag.getContent()));
            List<SearchTag> q = queryBuilder.list();
            // When the same content is already stored, nothing changes and -1 is emitted.
            if (q != null && q.size() > 0) {
                return -1L;
            }
            //保证最多插入10个关键词
            List<SearchTag> allSearchTag = searchTagDao.queryBuilder().list();
            // Only one row, the first one the unordered query returns, is removed per call. With
            // 10 stored tags, the insert leaves 10. With 11 or more stored, the count stays above
            // 10.
            if (allSearchTag.size() > 9) {
                searchTagDao.delete(allSearchTag.get(0));
            }
            return searchTagDao.insert(searchTag);
        });
    }

}
