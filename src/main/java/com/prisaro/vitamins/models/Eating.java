/*
 * ActiveAndroid model for one EATING row: an amount in grams of a product eaten at a timestamp by
 * a profile. The cascade on both foreign keys removes the row when that product or profile is
 * deleted.
 */
package com.prisaro.vitamins.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.Calendar;
import java.util.List;

@Table(name = "EATING")
public class Eating extends Model {

    /**
     * Epoch milliseconds, compared against the day bounds in getAll(long, long).
     */
    @Column(name = "date")
    public long date;

    @Column(name = "product_id",  onDelete = Column.ForeignKeyAction.CASCADE)
    public Product product;

    @Column(name = "amountInGr")
    public int amountInGr;

    @Column(name = "profile_id", onDelete = Column.ForeignKeyAction.CASCADE)
    public Profile profile;

    public static Eating getById(long id) {
        return new Select().from(Eating.class).where("Id = ?", id).executeSingle();
    }

    public static List<Eating> getAll() {
        return new Select().from(Eating.class).execute();
    }


    /**
     * Returns the profile's rows within the local calendar day that contains date. The start is
     * that day's midnight in the default time zone, and the end is the next midnight, exclusive.
     * For a date at 15:30 the range runs from 00:00 that day up to 00:00 the next. Adding to
     * DAY_OF_YEAR rolls over month and year ends.
     */
    public static List<Eating> getAll(long date, long profile_id) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long beg = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        long end = calendar.getTimeInMillis();
        return new Select().from(Eating.class).where("date >= ? AND date < ? AND profile_id = ? ",
                beg, end, profile_id).execute();
    }

}
