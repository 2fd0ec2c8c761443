/*
 * A birthday picker dialog with three LoopView wheels: years from 1950 to the current year, months
 * 01 to 12, and days rebuilt from the chosen year and month. Year and month changes call
 * onItemSelected, which rebuilds the day list. Confirm joins the three selected strings into
 * yyyy-MM-dd and hands the result to the listener, and any button click dismisses the dialog.
 */
package com.velteno.edu_android.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velteno.edu_android.R;
import com.velteno.edu_android.widget.loopview.LoopView;
import com.velteno.edu_android.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生日选择对话框：年、月、日三个滚轮，确定后回调 "yyyy-MM-dd"
 */
public class DialogBirPicker extends DialogFragment implements View.OnClickListener, OnItemSelectedListener {

    private static final int START_YEAR = 1950;

    private OnBirthDaySelectedListener listener;
    private LoopView loopYear;
    private LoopView loopMonth;
    private LoopView loopDay;
    private List<String> years;
    private List<String> months;
    private List<String> days;

    public DialogBirPicker() {
    }

    public void setOnBirthDaySelectedListener(OnBirthDaySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnBirthDaySelectedListener {
        void onBirSelected(String text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //去掉默认的dialog标题
        View view = inflater.inflate(R.layout.dialog_bir_picker, container);
        loopYear = (LoopView) view.findViewById(R.id.loop_year);
        loopMonth = (LoopView) view.findViewById(R.id.loop_month);
        loopDay = (LoopView) view.findViewById(R.id.loop_day);
        // Year strings are plain numbers in order, so the index of a year is that year minus
        // START_YEAR, which the init position below relies on.
        years = numbers(START_YEAR, Calendar.getInstance().get(Calendar.YEAR), "%d");
        months = numbers(1, 12, "%02d");
        loopYear.setItems(years);
        loopMonth.setItems(months);
        // 初始为 2000-01-01
        loopYear.setInitPosition(2000 - START_YEAR);
        loopMonth.setInitPosition(0);
        loopDay.setInitPosition(0);
        // This must run after the year and month positions are set, because it reads both
        // selections to size the day list.
        updateDays();
        loopYear.setListener(this);
        loopMonth.setListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    /**
     * 年或月变了，日的个数随之改变
     */
    @Override
    public void onItemSelected(int index) {
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, so the wheel index is used directly. For example, index
        // 1 with year 2000 gives February 2000, whose maximum day is 29.
        calendar.set(Integer.parseInt(years.get(loopYear.getSelectedItem())), loopMonth.getSelectedItem(), 1);
        days = numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
        // setItems moves the selection to the last day when it falls past the new end. For
        // example, index 30 (day 31) becomes index 29 (day 30) when switching to April.
        loopDay.setItems(days);
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps ASCII digits whatever the device locale, so Integer.parseInt can
            // read the year strings back.
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && listener != null) {
            listener.onBirSelected(years.get(loopYear.getSelectedItem()) + "-"
                    + months.get(loopMonth.getSelectedItem()) + "-" + days.get(loopDay.getSelectedItem()));
        }
        dismiss();
    }
}
