/*
 * Holds a begin time, an end time and a selected time that clamp keeps between them. The
 * constructor parses the bounds and builds the dialog. show parses the opening time, and refresh
 * sets every wheel's range and value from the selection. Each wheel change calls readPickers,
 * which rebuilds a Calendar from the wheels, clamps it and refreshes, so the ranges follow the new
 * choice. The select button reads the wheels once more and formats the result.
 */
package com.prilazo.tools.demo.widget.factory;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.prilazo.tools.demo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and, with showSpecificTime, time) picker in a dialog. It offers the times from begin to
 * end, both "yyyy-MM-dd HH:mm", and hands the choice to ResultHandler in that format.
 */
public class CustomDatePicker {
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private ResultHandler handler;
    private Calendar startTime;
    private Calendar endTime;
    /**
     * The current choice. It starts as a copy of begin, and every later assignment passes through
     * clamp.
     */
    private Calendar selectedTime;
    private boolean loop = true;
    private Dialog datePickerDialog;
    private NumberPicker year_pv;
    private NumberPicker month_pv;
    private NumberPicker day_pv;
    private NumberPicker hour_pv;
    private NumberPicker minute_pv;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        // A bound that parse can't read makes the constructor throw IllegalArgumentException.
        startTime = parse(startDate);
        endTime = parse(endDate);
        selectedTime = (Calendar) startTime.clone();

        View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null);
        year_pv = (NumberPicker) view.findViewById(R.id.year_pv);
        month_pv = (NumberPicker) view.findViewById(R.id.month_pv);
        day_pv = (NumberPicker) view.findViewById(R.id.day_pv);
        hour_pv = (NumberPicker) view.findViewById(R.id.hour_pv);
        minute_pv = (NumberPicker) view.findViewById(R.id.minute_pv);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readPickers();
            }
        };
        year_pv.setOnValueChangedListener(listener);
        month_pv.setOnValueChangedListener(listener);
        day_pv.setOnValueChangedListener(listener);
        hour_pv.setOnValueChangedListener(listener);
        minute_pv.setOnValueChangedListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the handler.
                datePickerDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPickers();
                // Hidden hour and minute wheels still hold values, and these go into the formatted
                // result.
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(selectedTime.getTime()));
                datePickerDialog.dismiss();
            }
        });

        datePickerDialog = new Dialog(context, R.style.AlertDialogStyle);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setContentView(view);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The content is 95% of the display width; for a 1080-pixel display that is 1026.
        view.findViewById(R.id.lLayout_bg).setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.95), WindowManager.LayoutParams.WRAP_CONTENT));
        // The wheels get their ranges only in refresh, which first runs from show or setIsLoop.
        showSpecificTime(true);
    }

    /** Hours and minutes are offered only when show is true. */
    public void showSpecificTime(boolean show) {
        hour_pv.setVisibility(show ? View.VISIBLE : View.GONE);
        minute_pv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether each wheel wraps from its last value to its first. */
    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        refresh();
    }

    /** Opens the dialog at time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept within begin..end. */
    public void show(String time) {
        selectedTime = clamp(parse(time));
        refresh();
        datePickerDialog.show();
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Strings longer than 10 characters use the full format and shorter ones date only,
            // which leaves hour and minute at 0.
            calendar.setTime(new SimpleDateFormat(time.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
        return calendar;
    }

    private Calendar clamp(Calendar time) {
        if (time.before(startTime))
            return (Calendar) startTime.clone();
        if (time.after(endTime))
            return (Calendar) endTime.clone();
        return time;
    }

    /** Takes the wheels' values, moving a day past the month's end back to its last day. */
    private void readPickers() {
        Calendar time = Calendar.getInstance();
        // clear zeroes the fields no wheel sets, such as seconds and milliseconds.
        time.clear();
        // Month wheels run 1 to 12 while Calendar months run 0 to 11, hence the minus one. The day
        // starts at 1 so that getActualMaximum below reads the right month.
        time.set(year_pv.getValue(), month_pv.getValue() - 1, 1, hour_pv.getValue(), minute_pv.getValue());
        // Example: day 31 with the month moved to one of 30 days becomes 30.
        time.set(Calendar.DAY_OF_MONTH, Math.min(day_pv.getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selectedTime = clamp(time);
        refresh();
    }

    /** Sets each wheel's range from begin..end given the wheels before it, then its value. */
    private void refresh() {
        Calendar t = selectedTime;
        // atStart and atEnd stay true only while every larger field equals begin's or end's, so a
        // wheel is narrowed only on an edge path.
        setRange(year_pv, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), t.get(Calendar.YEAR));
        boolean atStart = t.get(Calendar.YEAR) == startTime.get(Calendar.YEAR);
        boolean atEnd = t.get(Calendar.YEAR) == endTime.get(Calendar.YEAR);
        // Example: begin in March of the selected year gives months 3 to 12, or 3 to end's month
        // when end shares the year.
        setRange(month_pv, atStart ? startTime.get(Calendar.MONTH) + 1 : 1,
                atEnd ? endTime.get(Calendar.MONTH) + 1 : 12, t.get(Calendar.MONTH) + 1);
        atStart &= t.get(Calendar.MONTH) == startTime.get(Calendar.MONTH);
        atEnd &= t.get(Calendar.MONTH) == endTime.get(Calendar.MONTH);
        // Away from the edges, the day range ends at the selected month's own length.
        setRange(day_pv, atStart ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? endTime.get(Calendar.DAY_OF_MONTH) : t.getActualMaximum(Calendar.DAY_OF_MONTH),
                t.get(Calendar.DAY_OF_MONTH));
        atStart &= t.get(Calendar.DAY_OF_MONTH) == startTime.get(Calendar.DAY_OF_MONTH);
        atEnd &= t.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH);
        setRange(hour_pv, atStart ? startTime.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? endTime.get(Calendar.HOUR_OF_DAY) : 23, t.get(Calendar.HOUR_OF_DAY));
        atStart &= t.get(Calendar.HOUR_OF_DAY) == startTime.get(Calendar.HOUR_OF_DAY);
        atEnd &= t.get(Calendar.HOUR_OF_DAY) == endTime.get(Calendar.HOUR_OF_DAY);
        setRange(minute_pv, atStart ? startTime.get(Calendar.MINUTE) : 0,
                atEnd ? endTime.get(Calendar.MINUTE) : 59, t.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // The order keeps min <= max at every step.
        if (min > picker.getMaxValue()) {
            // Example: a wheel at 1..10 moving to 15..31 raises max to 31 before min becomes 15.
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // The value is set after the range so it lies inside it. Wrapping is reapplied on every
        // call, which is how setIsLoop reaches all wheels.
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
    }
}
