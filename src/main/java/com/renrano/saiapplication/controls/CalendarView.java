/*
 * Shows a month grid of day cells whose enabled state and colour come from an availability
 * summary, and can swap the same view to a radio list of slots for one date. setData parses each
 * date string into an int key yyyyMMdd, fills the day sets and the range, and picks the start
 * month; updateCalendar then turns each cell's date into a key and asks getState for its state.
 * Taps and long presses go through onDayPicked, which stores the date, redraws and notifies the
 * EventHandler, while changeMonth moves currentMonth within firstMonth..lastMonth and redraws.
 * updateSlots hides the calendar panel and rebuilds the radio buttons, whose listeners write the
 * shared selSlot field; the calendar comes back only when updateCalendar is called again.
 */
package com.renrano.saiapplication.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrano.saiapplication.Model.DarshanAvail;
import com.renrano.saiapplication.Model.DarshanAvailSlot;
import com.renrano.saiapplication.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar for picking a service date, and (in the same view) a list for picking a slot of
 * the chosen date. All child views are built in code.
 *
 * <p>Dates: {@link #setData(DarshanAvail)} takes the availability summary of a service. A day can be
 * picked when it is not in the past, not in {@code blockedDates} or {@code bookedDates}, and either
 * listed in {@code availableDatesList} or, when that list is empty, inside the range given by
 * {@code startAndEndDates} (first and last entry). Dates may be written yyyy-MM-dd, dd-MM-yyyy,
 * dd-MMM-yyyy, dd/MM/yyyy or yyyy/MM/dd (a time part after the date is ignored). Picking a day
 * (tap or long press) highlights it and reports it to {@link EventHandler#onDayLongPress(Date)}.
 * The months shown are limited to the months that hold any of the given dates.
 *
 * <p>Slots: {@link #updateSlots(Date, ArrayList)} replaces the calendar by the slots of one date;
 * slots without tickets left cannot be chosen. {@link #getSelSlot()} returns the chosen slot.
 *
 * <p>XML attribute {@code dateFormat}: pattern of the month title (default "MMMM yyyy").
 */
public class CalendarView extends LinearLayout {

    /** Receives the day the user picked. */
    public interface EventHandler {
        /**
         * Called on a tap and on a long press of an enabled day, after the grid has been redrawn
         * with the new selection.
         */
        void onDayLongPress(Date date);
    }

    /** Receives the first day of the month shown after the user changed the month. */
    public interface MonthChangeHandler {
        /**
         * Gets the time of currentMonth, which is midnight on the first day of the month now
         * shown, and only after the month really changed.
         */
        void onMonthChnage(Date date);
    }

    private static final String DEFAULT_DATE_FORMAT = "MMMM yyyy";
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Six rows of seven cells fit any month: at most six leading days plus 31 days is 37 cells,
     * below 42.
     */
    private static final int WEEKS_SHOWN = 6;

    /**
     * Tried in this order by toDayKey; the first pattern that parses the whole text wins, so a
     * text matching two patterns takes the earlier one.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "dd-MM-yyyy", "dd-MMM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd"};

    private static final int COLOR_PRIMARY = Color.parseColor("#8B1A1A");
    private static final int COLOR_AVAILABLE = Color.parseColor("#2E7D32");
    private static final int COLOR_AVAILABLE_BG = Color.parseColor("#E8F5E9");
    private static final int COLOR_BOOKED = Color.parseColor("#EF6C00");
    private static final int COLOR_BLOCKED = Color.parseColor("#C62828");
    private static final int COLOR_UNAVAILABLE = Color.parseColor("#9E9E9E");
    private static final int COLOR_TEXT = Color.parseColor("#212121");

    /**
     * getState fixes the precedence: a past day is UNAVAILABLE even when blocked or booked, then
     * BLOCKED beats BOOKED, which beats AVAILABLE.
     */
    private enum DayState {AVAILABLE, BOOKED, BLOCKED, UNAVAILABLE}

    /**
     * Replaced by the XML dateFormat attribute when that is non-empty; updateCalendar falls back
     * to the default when SimpleDateFormat rejects the pattern.
     */
    private String dateFormat = DEFAULT_DATE_FORMAT;

    // the month shown: a calendar set to its first day
    private final Calendar currentMonth = Calendar.getInstance();

    /**
     * Days as yyyyMMdd ints, e.g. 1 May 2024 is 20240501. When availableDays is non-empty it alone
     * decides which days are available and the range is ignored.
     */
    private final Set<Integer> availableDays = new HashSet<>();
    private final Set<Integer> bookedDays = new HashSet<>();
    private final Set<Integer> blockedDays = new HashSet<>();
    /**
     * Inclusive day-key range taken from the first and last entries of startAndEndDates, kept in
     * ascending order; used only when availableDays is empty, and either end is null when its text
     * does not parse.
     */
    private Integer rangeStart;
    private Integer rangeEnd;
    /**
     * Inclusive month keys as yyyyMM, e.g. 202405, that bound navigation; both stay null when
     * setData found no parsable date, which leaves every month reachable.
     */
    private Integer firstMonth;
    private Integer lastMonth;

    /**
     * Only its day matters: updateCalendar compares it to each cell by day key. setData clears it.
     */
    private Date selectedDate;

    private EventHandler eventHandler;
    private MonthChangeHandler monthChangeHandler;

    /**
     * Holds its own list built from the one passed to updateSlots, so adding or removing items in
     * the caller's list does not change it.
     */
    private ArrayList<DarshanAvailSlot> slots = new ArrayList<>();
    /**
     * Set by a radio button's listener when that button becomes checked; updateSlots resets it to
     * null first, so it stays null until a slot is checked again.
     */
    private DarshanAvailSlot selSlot;

    private LinearLayout calendarPanel;
    private TextView btnPrev;
    private TextView btnNext;
    private TextView txtDate;
    private LinearLayout grid;
    /**
     * Filled row by row in buildCalendarPanel, so index week * 7 + day is column day of row week,
     * with Sunday in column 0.
     */
    private final TextView[] dayCells = new TextView[DAYS_IN_WEEK * WEEKS_SHOWN];

    private LinearLayout slotPanel;
    private TextView txtSlotDate;
    private RadioGroup slotGroup;
    private TextView txtNoSlots;

    /**
     * Each constructor calls initControl after super, because it adds child views and reads
     * resources from the finished view.
     */
    public CalendarView(Context context) {
        super(context);
        initControl(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    // region public API

    /**
     * Takes the availability summary that decides which days can be picked, and moves to the
     * month of the first day that can be picked (or today's month). Call {@link #updateCalendar()}
     * afterwards to draw it.
     */
    public void setData(DarshanAvail data) {
        // Everything from a previous call is cleared so two services' dates never mix; the
        // selection is dropped as well, since it may not be pickable under the new data.
        availableDays.clear();
        bookedDays.clear();
        blockedDays.clear();
        rangeStart = null;
        rangeEnd = null;
        firstMonth = null;
        lastMonth = null;
        selectedDate = null;

        if (data != null) {
            addDays(data.availableDatesList, availableDays);
            addDays(data.bookedDates, bookedDays);
            addDays(data.blockedDates, blockedDays);
            // Only the first and last elements count; any entries between them are ignored.
            if (data.startAndEndDates != null && !data.startAndEndDates.isEmpty()) {
                rangeStart = toDayKey(data.startAndEndDates.firstElement());
                rangeEnd = toDayKey(data.startAndEndDates.lastElement());
                // Swapping lets descending input work, e.g. 20240531 then 20240501 becomes
                // 20240501..20240531. If either end failed to parse, the range stays unusable for
                // getState.
                if (rangeStart != null && rangeEnd != null && rangeStart > rangeEnd) {
                    Integer swap = rangeStart;
                    rangeStart = rangeEnd;
                    rangeEnd = swap;
                }
            }
        }

        // Limits are built from the same dates as the first pickable day and always include
        // today's month, so the start month chosen below lies inside them.
        computeMonthLimits();

        // Without any pickable day the calendar opens on today's month.
        Calendar start = Calendar.getInstance();
        Integer firstPickable = findFirstPickableDay();
        if (firstPickable != null) {
            start = fromDayKey(firstPickable);
        }
        currentMonth.setTime(start.getTime());
        // updateCalendar counts leading cells from the weekday of currentMonth, so it must sit on
        // the 1st; the time is zeroed too.
        toFirstOfMonth(currentMonth);
    }

    /**
     * Draws the month shown, marking each day as available, booked, blocked or unavailable.
     */
    public void updateCalendar() {
        calendarPanel.setVisibility(VISIBLE);
        slotPanel.setVisibility(GONE);

        // A pattern from XML may be invalid, in which case SimpleDateFormat throws
        // IllegalArgumentException and the default title pattern is used.
        SimpleDateFormat titleFormat;
        try {
            titleFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        } catch (IllegalArgumentException e) {
            titleFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.ENGLISH);
        }
        txtDate.setText(titleFormat.format(currentMonth.getTime()));

        int monthKey = monthKey(currentMonth);
        // A null limit means no dates were set, so navigation stays open in that direction.
        boolean canGoBack = firstMonth == null || monthKey > firstMonth;
        boolean canGoForward = lastMonth == null || monthKey < lastMonth;
        setNavEnabled(btnPrev, canGoBack);
        setNavEnabled(btnNext, canGoForward);

        // Starts the grid on the Sunday on or before the 1st: if the 1st is a Wednesday,
        // DAY_OF_WEEK is 4, leading is 3, and the first cell is three days earlier.
        Calendar cell = (Calendar) currentMonth.clone();
        int leading = cell.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cell.add(Calendar.DAY_OF_MONTH, -leading);

        // Keys order the same way as dates, so 20240430 < 20240501 and past days can be found by
        // plain int comparison.
        int today = dayKey(Calendar.getInstance());
        Integer selectedKey = selectedDate != null ? dayKey(toCalendar(selectedDate)) : null;
        int month = currentMonth.get(Calendar.MONTH);

        // Cells outside the month still carry their date tag but are blank and disabled, so
        // onDayPicked ignores them.
        for (TextView dayView : dayCells) {
            final Date date = cell.getTime();
            int key = dayKey(cell);
            boolean inMonth = cell.get(Calendar.MONTH) == month;

            dayView.setTag(date);
            // Today's cell is bold, and styleDay also outlines it unless it is selected.
            dayView.setTypeface(null, key == today ? Typeface.BOLD : Typeface.NORMAL);
            if (!inMonth) {
                dayView.setText("");
                dayView.setBackground(null);
                dayView.setEnabled(false);
                dayView.setContentDescription(null);
            } else {
                DayState state = getState(key, today);
                dayView.setText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)));
                // Only AVAILABLE days are enabled, and onDayPicked checks isEnabled, so past,
                // booked, blocked and out-of-range days cannot be picked.
                dayView.setEnabled(state == DayState.AVAILABLE);
                boolean selected = selectedKey != null && selectedKey == key;
                styleDay(dayView, state, selected, key == today);
                // Gives a screen-reader label such as "01-May-2024 available selected", stating
                // what the colours show.
                dayView.setContentDescription(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date)
                        + " " + state.name().toLowerCase(Locale.ENGLISH) + (selected ? " selected" : ""));
            }
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Shows the slots of one date instead of the calendar; a slot the user picks is returned by
     * {@link #getSelSlot()}. A slot picked earlier stays picked when it is still in the list.
     */
    public void updateSlots(Date date, ArrayList<DarshanAvailSlot> slotList) {
        calendarPanel.setVisibility(GONE);
        slotPanel.setVisibility(VISIBLE);

        // The picked slot's id is kept before rebuilding so the same slot can be checked again in
        // the new list; matching is by id, not by object.
        String previousId = selSlot != null ? selSlot.getSlotId() : null;
        selSlot = null;
        slots = slotList != null ? new ArrayList<>(slotList) : new ArrayList<DarshanAvailSlot>();

        txtSlotDate.setText(date != null
                ? new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date) : "");

        // The old buttons and their listeners are removed here, so a check change from the
        // previous list can no longer reach selSlot.
        slotGroup.setOnCheckedChangeListener(null);
        slotGroup.clearCheck();
        slotGroup.removeAllViews();
        txtNoSlots.setVisibility(slots.isEmpty() ? VISIBLE : GONE);

        for (int i = 0; i < slots.size(); i++) {
            final DarshanAvailSlot slot = slots.get(i);
            RadioButton radio = new RadioButton(getContext());
            // RadioGroup tracks the checked button by id to uncheck the others, so each button
            // needs its own id.
            radio.setId(View.generateViewId());
            radio.setText(describeSlot(slot));
            radio.setTextColor(COLOR_TEXT);
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radio.setPadding(dp(4), dp(8), dp(4), dp(8));
            // A slot with no tickets left is listed but disabled; hasTickets treats an empty or
            // non-numeric count as available.
            radio.setEnabled(hasTickets(slot));
            radio.setTag(slot);
            radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selSlot = slot;
                    }
                }
            });
            slotGroup.addView(radio, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Checking fires the listener set above, which puts the matching slot back into
            // selSlot; a slot picked earlier that now has no tickets stays unchecked, leaving
            // selSlot null.
            if (previousId != null && previousId.equals(slot.getSlotId()) && radio.isEnabled()) {
                radio.setChecked(true);
            }
        }
    }

    /**
     * @return the slot picked in the slot list, or null
     */
    public DarshanAvailSlot getSelSlot() {
        return selSlot;
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setMonthChangeHandler(MonthChangeHandler monthChangeHandler) {
        this.monthChangeHandler = monthChangeHandler;
    }

    // endregion

    // region view construction

    private void initControl(Context context, AttributeSet attrs) {
        // Attributes exist only when the view is inflated from XML; a view made in code keeps the
        // default title pattern.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            try {
                String format = ta.getString(R.styleable.CalendarView_dateFormat);
                if (!TextUtils.isEmpty(format)) {
                    dateFormat = format;
                }
            } finally {
                ta.recycle();
            }
        }

        setOrientation(VERTICAL);
        setPadding(dp(8), dp(8), dp(8), dp(8));
        // Starts on the 1st of today's month so the first draw, before any setData, shows the
        // current month with no navigation limits.
        toFirstOfMonth(currentMonth);

        buildCalendarPanel(context);
        buildSlotPanel(context);
        // With no data every day gets UNAVAILABLE from getState (empty sets, no range), so nothing
        // can be picked until setData and updateCalendar run.
        updateCalendar();
    }

    private void buildCalendarPanel(Context context) {
        calendarPanel = new LinearLayout(context);
        calendarPanel.setOrientation(VERTICAL);
        addView(calendarPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // header: previous, month title, next
        LinearLayout header = new LinearLayout(context);
        header.setId(R.id.calendar_header);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(COLOR_PRIMARY);
        calendarPanel.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        // Single angle quotation marks serve as arrows; the content description gives screen
        // readers a name for each button.
        btnPrev = navButton(context, "\u2039", "Previous month");
        btnPrev.setId(R.id.calendar_prev_button);
        header.addView(btnPrev, new LayoutParams(dp(48), LayoutParams.MATCH_PARENT));

        txtDate = new TextView(context);
        txtDate.setId(R.id.calendar_date_display);
        txtDate.setGravity(Gravity.CENTER);
        txtDate.setTextColor(Color.WHITE);
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtDate.setTypeface(null, Typeface.BOLD);
        header.addView(txtDate, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        btnNext = navButton(context, "\u203A", "Next month");
        btnNext.setId(R.id.calendar_next_button);
        header.addView(btnNext, new LayoutParams(dp(48), LayoutParams.MATCH_PARENT));

        btnPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        // week day names
        LinearLayout weekDays = new LinearLayout(context);
        weekDays.setOrientation(HORIZONTAL);
        // Sunday-first names match updateCalendar, which also starts each week on Sunday whatever
        // the locale.
        String[] names = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        for (String name : names) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekDays.addView(tv, new LayoutParams(0, dp(32), 1f));
        }
        calendarPanel.addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // day grid: six weeks of seven days
        grid = new LinearLayout(context);
        grid.setId(R.id.calendar_grid);
        grid.setOrientation(VERTICAL);
        // Tap and long press share onDayPicked; the long-press listener returns its result, so a
        // long press on a disabled cell is not consumed.
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayPicked(v);
            }
        };
        OnLongClickListener dayLongClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onDayPicked(v);
            }
        };
        for (int week = 0; week < WEEKS_SHOWN; week++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int day = 0; day < DAYS_IN_WEEK; day++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cell.setOnClickListener(dayClick);
                cell.setOnLongClickListener(dayLongClick);
                LayoutParams lp = new LayoutParams(0, dp(40), 1f);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                row.addView(cell, lp);
                dayCells[week * DAYS_IN_WEEK + day] = cell;
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        calendarPanel.addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // legend
        LinearLayout legend = new LinearLayout(context);
        legend.setOrientation(HORIZONTAL);
        legend.setGravity(Gravity.CENTER);
        legend.setPadding(0, dp(8), 0, 0);
        legend.addView(legendItem(context, "Available", COLOR_AVAILABLE));
        legend.addView(legendItem(context, "Booked", COLOR_BOOKED));
        legend.addView(legendItem(context, "Blocked", COLOR_BLOCKED));
        legend.addView(legendItem(context, "Not available", COLOR_UNAVAILABLE));
        calendarPanel.addView(legend, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildSlotPanel(Context context) {
        slotPanel = new LinearLayout(context);
        slotPanel.setOrientation(VERTICAL);
        slotPanel.setVisibility(GONE);
        addView(slotPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        txtSlotDate = new TextView(context);
        txtSlotDate.setGravity(Gravity.CENTER);
        txtSlotDate.setTextColor(Color.WHITE);
        txtSlotDate.setBackgroundColor(COLOR_PRIMARY);
        txtSlotDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txtSlotDate.setTypeface(null, Typeface.BOLD);
        slotPanel.addView(txtSlotDate, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        txtNoSlots = new TextView(context);
        txtNoSlots.setText("No slots available for this date");
        txtNoSlots.setGravity(Gravity.CENTER);
        txtNoSlots.setTextColor(COLOR_UNAVAILABLE);
        txtNoSlots.setPadding(0, dp(16), 0, dp(16));
        txtNoSlots.setVisibility(GONE);
        slotPanel.addView(txtNoSlots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        slotGroup = new RadioGroup(context);
        slotGroup.setOrientation(RadioGroup.VERTICAL);
        slotGroup.setPadding(dp(8), dp(8), dp(8), dp(8));
        slotPanel.addView(slotGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView navButton(Context context, String text, String description) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        button.setContentDescription(description);
        return button;
    }

    private View legendItem(Context context, String label, int color) {
        TextView tv = new TextView(context);
        tv.setText("\u25CF " + label);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(dp(6), 0, dp(6), 0);
        return tv;
    }

    // endregion

    // region behaviour

    private boolean onDayPicked(View v) {
        // The tag is the cell's date set by updateCalendar; a cell with no date or a disabled cell
        // does nothing and returns false.
        Object tag = v.getTag();
        if (!(tag instanceof Date) || !v.isEnabled()) {
            return false;
        }
        selectedDate = (Date) tag;
        // Redrawing before the callback means the handler already sees the grid showing the new
        // selection.
        updateCalendar();
        if (eventHandler != null) {
            eventHandler.onDayLongPress(selectedDate);
        }
        return true;
    }

    /**
     * Works on a copy so currentMonth stays unchanged when the target month falls outside
     * firstMonth..lastMonth; the limits are enforced here as well as by disabling the arrows.
     */
    private void changeMonth(int delta) {
        Calendar next = (Calendar) currentMonth.clone();
        // currentMonth is on the 1st, so adding a month never clips the day and the result is the
        // first of the target month.
        next.add(Calendar.MONTH, delta);
        int key = monthKey(next);
        if ((firstMonth != null && key < firstMonth) || (lastMonth != null && key > lastMonth)) {
            return;
        }
        currentMonth.setTime(next.getTime());
        updateCalendar();
        if (monthChangeHandler != null) {
            monthChangeHandler.onMonthChnage(currentMonth.getTime());
        }
    }

    /**
     * Order decides the state: with today 20240510, a blocked 20240505 is UNAVAILABLE, and a day
     * both booked and blocked is BLOCKED.
     */
    private DayState getState(int key, int today) {
        if (key < today) {
            return DayState.UNAVAILABLE;
        }
        if (blockedDays.contains(key)) {
            return DayState.BLOCKED;
        }
        if (bookedDays.contains(key)) {
            return DayState.BOOKED;
        }
        if (!availableDays.isEmpty()) {
            return availableDays.contains(key) ? DayState.AVAILABLE : DayState.UNAVAILABLE;
        }
        if (rangeStart != null && rangeEnd != null && key >= rangeStart && key <= rangeEnd) {
            return DayState.AVAILABLE;
        }
        return DayState.UNAVAILABLE;
    }

    /**
     * A HashSet has no order, so every key is checked to find the smallest future available one.
     */
    private Integer findFirstPickableDay() {
        int today = dayKey(Calendar.getInstance());
        Integer first = null;
        for (Integer key : availableDays) {
            if (key >= today && getState(key, today) == DayState.AVAILABLE && (first == null || key < first)) {
                first = key;
            }
        }
        // With only a range, walks day by day from the later of rangeStart and today up to
        // rangeEnd, skipping blocked and booked days; range 20240501..20240531 with today 20240510
        // starts at 20240510.
        if (first == null && availableDays.isEmpty() && rangeStart != null && rangeEnd != null) {
            // Math.max on keys picks the later date because keys order like dates.
            Calendar c = fromDayKey(Math.max(rangeStart, today));
            while (dayKey(c) <= rangeEnd) {
                if (getState(dayKey(c), today) == DayState.AVAILABLE) {
                    first = dayKey(c);
                    break;
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return first;
    }

    /** Months that may be shown: from today's (or the first date's) month to the last date's. */
    private void computeMonthLimits() {
        List<Integer> all = new ArrayList<>(availableDays);
        all.addAll(bookedDays);
        all.addAll(blockedDays);
        if (rangeStart != null) {
            all.add(rangeStart);
        }
        if (rangeEnd != null) {
            all.add(rangeEnd);
        }
        if (all.isEmpty()) {
            return;
        }
        // Dividing a day key by 100 drops the day: 20240531 / 100 is 202405, the month key.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int key : all) {
            min = Math.min(min, key);
            max = Math.max(max, key);
        }
        int todayMonth = monthKey(Calendar.getInstance());
        // Today's month is always inside the limits, so the current month stays reachable even
        // when every date lies later.
        firstMonth = Math.min(min / 100, todayMonth);
        lastMonth = Math.max(max / 100, todayMonth);
    }

    /**
     * Builds text such as "Morning (06:00 - 09:00)\nAvailable: 20   Price: 100", leaving out each
     * part whose value is empty.
     */
    private String describeSlot(DarshanAvailSlot slot) {
        StringBuilder sb = new StringBuilder();
        sb.append(slot.getSlotName() != null ? slot.getSlotName() : "");
        boolean hasBegin = !TextUtils.isEmpty(slot.getSlotBeginTime());
        boolean hasEnd = !TextUtils.isEmpty(slot.getSlotEndTime());
        if (hasBegin || hasEnd) {
            sb.append(" (")
                    .append(hasBegin ? slot.getSlotBeginTime() : "")
                    .append(hasBegin && hasEnd ? " - " : "")
                    .append(hasEnd ? slot.getSlotEndTime() : "")
                    .append(")");
        }
        if (!TextUtils.isEmpty(slot.getNoOfTicketsAvailable())) {
            sb.append("\nAvailable: ").append(slot.getNoOfTicketsAvailable());
        }
        if (!TextUtils.isEmpty(slot.getDarshanPrice())) {
            sb.append("   Price: ").append(slot.getDarshanPrice());
        }
        return sb.toString();
    }

    /**
     * Only a count that parses to zero or less disables a slot; " 5 " is trimmed and parses to 5,
     * while "abc" counts as available.
     */
    private static boolean hasTickets(DarshanAvailSlot slot) {
        String tickets = slot.getNoOfTicketsAvailable();
        if (TextUtils.isEmpty(tickets)) {
            return true;
        }
        try {
            return Integer.parseInt(tickets.trim()) > 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Selection overrides the state colours; the today outline is left off a selected cell because
     * its filled background already marks it.
     */
    private void styleDay(TextView dayView, DayState state, boolean selected, boolean today) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(4));
        int textColor;
        if (selected) {
            bg.setColor(COLOR_PRIMARY);
            textColor = Color.WHITE;
        } else {
            switch (state) {
                case AVAILABLE:
                    bg.setColor(COLOR_AVAILABLE_BG);
                    textColor = COLOR_AVAILABLE;
                    break;
                case BOOKED:
                    bg.setColor(Color.TRANSPARENT);
                    textColor = COLOR_BOOKED;
                    break;
                case BLOCKED:
                    bg.setColor(Color.TRANSPARENT);
                    textColor = COLOR_BLOCKED;
                    break;
                default:
                    bg.setColor(Color.TRANSPARENT);
                    textColor = COLOR_UNAVAILABLE;
                    break;
            }
        }
        if (today && !selected) {
            bg.setStroke(dp(1), COLOR_PRIMARY);
        }
        dayView.setBackground(bg);
        dayView.setTextColor(textColor);
    }

    /**
     * A disabled arrow is dimmed to alpha 0.3 so the month limit is visible.
     */
    private void setNavEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.3f);
    }

    // endregion

    // region date helpers

    private static void addDays(Collection<String> dates, Set<Integer> out) {
        // A null collection adds nothing, and entries that do not parse are skipped.
        if (dates == null) {
            return;
        }
        for (String date : dates) {
            Integer key = toDayKey(date);
            if (key != null) {
                out.add(key);
            }
        }
    }

    /** yyyyMMdd as an int, or null when the text is no date in a known format. */
    static Integer toDayKey(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        // E.g. "01-May-2024" fails yyyy-MM-dd and dd-MM-yyyy and parses with dd-MMM-yyyy to
        // 20240501.
        for (String pattern : DATE_PATTERNS) {
            String candidate = value;
            // ignore a time after the date, e.g. "2024-05-01 10:00:00" or "2024-05-01T10:00"
            if (candidate.length() > pattern.length()) {
                char next = candidate.charAt(pattern.length());
                if (next == ' ' || next == 'T') {
                    candidate = candidate.substring(0, pattern.length());
                }
            }
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Non-lenient parsing rejects impossible dates such as 31-02-2024 instead of rolling
            // them into March.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(candidate, position);
            // the whole text must be the date, with a plausible year
            if (date != null && position.getIndex() == candidate.length()) {
                Calendar c = toCalendar(date);
                // Rejects short years: "01-05-24" parses as year 1 with yyyy-MM-dd and as year 24
                // with dd-MM-yyyy, both out of range, so it yields null.
                int year = c.get(Calendar.YEAR);
                if (year >= 1900 && year <= 2200) {
                    return dayKey(c);
                }
            }
        }
        return null;
    }

    /**
     * Calendar.MONTH is zero-based, hence the + 1; 5 January 2024 gives 2024 * 10000 + 1 * 100 + 5
     * = 20240105.
     */
    private static int dayKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static int monthKey(Calendar c) {
        return c.get(Calendar.YEAR) * 100 + (c.get(Calendar.MONTH) + 1);
    }

    /**
     * Inverse of dayKey: 20240105 gives year 2024, month index 0 and day 5, at midnight because
     * clear() empties the time fields.
     */
    private static Calendar fromDayKey(int key) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(key / 10000, (key / 100) % 100 - 1, key % 100);
        return c;
    }

    private static Calendar toCalendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * Zeroing the time fields makes getTime return midnight on the 1st.
     */
    private static void toFirstOfMonth(Calendar c) {
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Converts dp to pixels for the screen density, truncated to an int; 48 at density 2.0 gives
     * 96.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // endregion
}
