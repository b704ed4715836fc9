/*
 * Draws a two-axis grid: a horizontal header of date columns (weekday and day number), a vertical
 * list of row labels, and a cell grid in a GridLayoutManager whose span count is the row count, so
 * adapter position p sits at row p % rows and column p / rows. Scroll listeners keep the header's
 * x offset and the row list's y offset in step with the grid by scrolling the follower by the
 * difference between running offset totals, with the is*Scrolling flags deciding which side
 * drives. Taps on Normal cells build a selection on one row by giving cells the Raning status, and
 * detectCallback then reports it to ItemChoosenListener as preApply, checkIn or addingOld,
 * depending on the day types the selection covers. setData must supply cells indexed [row][column]
 * to match its lists before the grid can bind anything.
 */
package com.dorbera.celltable;

import cn.obdarix.key.landlord.util.DensityUtils;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Holds the data and the four inflated child views; every adapter and listener is an anonymous
 * inner class reading columns, rows, cells and the offset fields directly, so they all share one
 * state.
 */
public class CellTable extends FrameLayout{

    private final int ROW = 1;
    // 真实房间当前位置偏移量
    private final int REAL_COLUMN_INDEX_OFFSET = 3;

    /**
     * Cell grid; here it is only ever scrolled horizontally, while vertical sync with the row list
     * goes through cellScroll.
     */
    private RecyclerView rvList;
    private RecyclerView column;
    private RecyclerView row;
    private CellScrollView cellScroll;
    private ItemChoosenListener mItemChoosenListener;
    private ScrollingCenterListener mScrollingCenterListener;

    /**
     * True only while the user drags the header list; only then is the header's movement copied to
     * the grid, so the grid's copy is not echoed back.
     */
    private boolean isColumnScrolling = false;
    /**
     * True only while the user drags the row list; only then does row movement drive cellScroll.
     */
    private boolean isRowScrolling = false;
    /**
     * Shared by horizontal grid drags and vertical cellScroll movement; while it is true, the
     * header and row lists ignore their own scroll state changes, so neither can become a driver
     * in the middle of a sync.
     */
    private boolean isCellScrolling = false;

    /**
     * Private copies of the caller's lists, replaced in setData; the header and row adapters index
     * them directly.
     */
    private ArrayList<ColumnPo> columns = new ArrayList<>();
    private ArrayList<RowPo> rows = new ArrayList<>();
    /**
     * Kept by reference from setData and indexed [row][column]; selection taps change CellPo
     * statuses in place, so the caller's array holds the selection too. Starts empty so the scans
     * in the click handlers find nothing before setData.
     */
    private CellPo[][] cells = new CellPo[0][];

    /**
     * Running totals of scroll movement: dx for the grid and header, dy for the row list, and the
     * absolute scrollY for cellScroll. Syncing scrolls a follower by the difference between two
     * totals so both end at the same value.
     */
    private int cellXoffset = 0;
    private int cellYoffset = 0;
    private int columnXoffset = 0;
    private int rowYoffset = 0;
    /**
     * Used only by validateColumnScrollingCenter; with 15 its band runs between 11 and 16 cell
     * widths.
     */
    private int leftAndRightOffset = 15;
    /**
     * Set only by the four-argument setData; when true, taps keep the first selected cell as a
     * fixed start instead of restarting the selection.
     */
    private boolean isRepicking = false;

    public CellTable(@NonNull Context context) {
        super(context);
        init(context, null, -1);
    }

    public CellTable(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public CellTable(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated without a parent, so the layout root gets FrameLayout's default params when
        // addView adds it below.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_table, null);
            rvList = view.findViewById(R.id.rv_list);
            column = view.findViewById(R.id.column);
            row = view.findViewById(R.id.row);
            cellScroll = view.findViewById(R.id.cell_scroll);

        // Each setup needs only the views found above; it installs an adapter and scroll
        // listeners, and initList also wires cellScroll's listeners.
        initList(context);
        initColumn(context);
        initRow(context);

        addView(view);
    }

    private void initColumn(Context context) {
        LinearLayoutManager columnLayoutManager = new LinearLayoutManager(context);
        columnLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        column.setLayoutManager(columnLayoutManager);

        // Header adapter: one item per ColumnPo, read straight from columns at bind time.
        column.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.cell_column,null);
                // Fixed to cell_width so each header item lines up with one grid column; equal
                // widths are what let the scroll sync match the two lists by raw pixel offsets.
                view.setLayoutParams(new LayoutParams((int) context.getResources().getDimension(R.dimen.cell_width),(int)context.getResources().getDimension(R.dimen.coner_height)));
                return new VH(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                VH vh = (VH) viewHolder;
                ColumnPo columnPo = columns.get(i);
                vh.tvColumnWeek.setText(parseWeek(columnPo.getWeek()));
                // Adding an empty string turns the int day into text; setText with a bare int
                // would instead be read as a string resource id.
                vh.tvColumnDate.setText(columnPo.getDay()+"");
                renderCellIcon(context, vh.tvColumnIndicat,columnPo.getDayType());
            }

            // Styles the day indicator by day type: past days get a 5dp gray dot, future days a
            // 5dp orange dot, and today a 15dp orange badge with 今 as its text. The cast requires
            // the indicator's parent in cell_column to be a ConstraintLayout.
            private void renderCellIcon(Context context, TextView tvIndicatIcon, int status) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvIndicatIcon.getLayoutParams();
                if(status==Enums.DayType.PastDays.value){
                    tvIndicatIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cyc_gray));
                    params.height = params.width = (int) DensityUtils.dp2px(context,5);
                    tvIndicatIcon.setText("");
                    tvIndicatIcon.setLayoutParams(params);
                }else if(status==Enums.DayType.FutureDays.value){
                    tvIndicatIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cyc_orange));
                    params.height = params.width = (int) DensityUtils.dp2px(context,5);
                    tvIndicatIcon.setText("");
                    tvIndicatIcon.setLayoutParams(params);
                }else if(status==Enums.DayType.Today.value){
                    tvIndicatIcon.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.cyc_orange));
                    params.height = params.width = (int) DensityUtils.dp2px(context,15);
                    tvIndicatIcon.setText("今");
                    tvIndicatIcon.setLayoutParams(params);
                }
            }

            // Maps 1..7 to weekday characters starting from Sunday (1 gives 日, 2 gives 一, 7 gives
            // 六), the same numbering as Calendar.DAY_OF_WEEK; any other value gives 无.
            private String parseWeek(int week) {
                String strWeek = "";
                switch (week) {
                    case 1:
                        strWeek = "日";
                        break;
                    case 2:
                        strWeek = "一";
                        break;
                    case 3:
                        strWeek = "二";
                        break;
                    case 4:
                        strWeek = "三";
                        break;
                    case 5:
                        strWeek = "四";
                        break;
                    case 6:
                        strWeek = "五";
                        break;
                    case 7:
                        strWeek = "六";
                        break;
                    default:
                        strWeek = "无";
                        break;
                }
                return strWeek;
            }

            @Override
            public int getItemCount() {
                return columns.size();
            }

            class VH extends RecyclerView.ViewHolder implements View.OnClickListener{
                private TextView tvColumnWeek;
                private TextView tvColumnDate;
                private TextView tvColumnIndicat;

                public VH(@NonNull View itemView) {
                    super(itemView);
                     tvColumnWeek = itemView.findViewById(R.id.tv_column_week);
                     tvColumnDate = itemView.findViewById(R.id.tv_column_date);
                     tvColumnIndicat = itemView.findViewById(R.id.tv_column_indicat);

                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {
                }
            }
        });

        column.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summed on every scroll, whether from a drag, a fling or scrollBy, so
                // columnXoffset tracks the header's total horizontal offset.
                columnXoffset += dx;
                if(isColumnScrolling && rvList!=null) {
                    // Moves the grid by the gap between the two totals, for example header at 350
                    // and grid at 300 scrolls the grid by 50. A scrollBy does not start a drag, so
                    // isCellScrolling stays false and the grid does not push back.
                    rvList.scrollBy(columnXoffset-cellXoffset,0);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the grid is driving, the header's own state changes are ignored, so a
                // header that the grid moves never marks itself as the driver.
                if(isCellScrolling) return;
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    // 头列表开始滑动
                    isColumnScrolling = true;
                }
                else if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // 头列表滑动结束
                    isColumnScrolling = false;
                }
            }
        });
    }

    private void initRow(Context context) {
        LinearLayoutManager rowLayoutManager = new LinearLayoutManager(context);
        rowLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        row.setLayoutManager(rowLayoutManager);

        // Row label adapter: one item per RowPo, in the same order as the first index of cells.
        row.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.cell_row,null);
                return new VH(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                VH vh = (VH) viewHolder;
                RowPo rowPo = rows.get(i);
                vh.tvRoomTypeName.setText(rowPo.getRoomTypeDisplay());
                vh.tvRoomTypeNo.setText(rowPo.getRoomNo());
                // Only the last row shows the bottom gap view, so the gap appears once, below the
                // whole list.
                if(i==rows.size()-1){
                    vh.bottom.setVisibility(VISIBLE);
                }else{
                    vh.bottom.setVisibility(GONE);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }

            class VH extends RecyclerView.ViewHolder implements View.OnClickListener{
                private TextView tvRoomTypeName;
                private TextView tvRoomTypeNo;
                private View bottom;

                public VH(@NonNull View itemView) {
                    super(itemView);
                    tvRoomTypeName = itemView.findViewById(R.id.tv_room_type_name);
                    tvRoomTypeNo = itemView.findViewById(R.id.tv_room_type_no);
                    bottom = itemView.findViewById(R.id.bottom_gap);

                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {
                }
            }
        });

        row.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summed dy gives the row list's total vertical offset, compared against
                // cellScroll's absolute scrollY.
                rowYoffset += dy;
                if(isRowScrolling&&cellScroll!=null){
                    // Moves cellScroll by the gap, for example rows at 500 and cellScroll at 420
                    // scrolls it by 80.
                    cellScroll.scrollBy(0,rowYoffset-cellYoffset);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A vertical or horizontal movement of the grid sets isCellScrolling, and while it
                // is set the row list cannot claim the driver role.
                if(isCellScrolling) return;
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    // 开始滑动
                    isRowScrolling = true;
                }
                else if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // 滑动结束
                    isRowScrolling = false;
                    isCellScrolling = false;
                }
            }
        });
    }

    private void initList(Context context) {
        // Horizontal grid with the span count later set to rows.size(): items fill one column top
        // to bottom before moving right, which is why getAxisColumn divides by the row count and
        // getAxisRow takes the remainder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(gridLayoutManager);
        rvList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // The cell status is used as the view type, so each status gets its own recycled
                // holder pool; onCreateViewHolder only tells Normal apart from the rest.
                return cells[getAxisRow(position)][getAxisColumn(position)].getStatus();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                RecyclerView.ViewHolder vh = null;
                // Normal cells use the plain layout and VH; every other status uses the special
                // layout and VH_SPECIAL, both sized cell_width by cell_height to match the header.
                if(i==Enums.CellStatus.Normal.value) {
                    View view = LayoutInflater.from(context).inflate(R.layout.cell_item, null);
                    view.setLayoutParams(new LayoutParams((int) context.getResources().getDimension(R.dimen.cell_width), (int) context.getResources().getDimension(R.dimen.cell_height)));
                    vh = new VH(view);
                }else{
                    View view = LayoutInflater.from(context).inflate(R.layout.cell_item_special,null);
                    view.setLayoutParams(new LayoutParams((int) context.getResources().getDimension(R.dimen.cell_width),(int) context.getResources().getDimension(R.dimen.cell_height)));
                    vh = new VH_SPECIAL(view);
                }
                return vh;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // Reads the view type again to choose a branch; Normal cells need no binding at
                // all.
                int viewType = getItemViewType(i);
                CellPo cellPo = cells[getAxisRow(i)][getAxisColumn(i)];
                // Header statuses show the name and a one-character left-bottom label; body
                // statuses show only the colored cover. Locked headers show the lock icon instead,
                // and Raning draws the selection frame. The CheckOut header and body show the
                // hourly button only when the cell's column is a Today column and the cell is not
                // hourlyed yet. Adding cells reuse checkout_color.
                if(viewType!=Enums.CellStatus.Normal.value){
                    if(viewType==Enums.CellStatus.Raning.value){
                        // 正在框选区域
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.rect_choosen_r5));
                    }else if(viewType==Enums.CellStatus.ApplyHeader.value){
                        // 预订
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.apply_color));
                        ((VH_SPECIAL)viewHolder).leftBottom.setTextColor(ContextCompat.getColor(context,R.color.apply_color));
                        ((VH_SPECIAL)viewHolder).name.setText(cellPo.getName());
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("预");
                    }else if(viewType==Enums.CellStatus.ApplyBody.value){
                        // 预定
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.apply_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");
                    }else if(viewType==Enums.CellStatus.CheckInHeader.value){
                        // 入住
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkin_color));
                        ((VH_SPECIAL)viewHolder).leftBottom.setTextColor(ContextCompat.getColor(context,R.color.checkin_color));
                        ((VH_SPECIAL)viewHolder).name.setText(cellPo.getName());
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("住");
                    }else if(viewType==Enums.CellStatus.CheckInBody.value){
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkin_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");
                    }else if(viewType==Enums.CellStatus.CheckOutHeader.value){
                        // 离店
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        // 今天离店需要添加小时单选项
                        if(columns.get(getAxisColumn(i)).getDayType() ==Enums.DayType.Today.value&&!cellPo.isHourlyed()){
                            ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(VISIBLE);
                        }else{
                            ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        }

                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).leftBottom.setTextColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).name.setText(cellPo.getName());
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("退");
                    }else if(viewType==Enums.CellStatus.CheckOutBody.value){
                        // 离店
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        // 今天离店需要添加小时单选项
                        if(columns.get(getAxisColumn(i)).getDayType()==Enums.DayType.Today.value&&!cellPo.isHourlyed()){
                            ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(VISIBLE);
                        }else{
                            ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        }
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");

                    }else if(viewType==Enums.CellStatus.AddingHeader.value){
                        // 补录
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);

                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).leftBottom.setTextColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).name.setText(cellPo.getName());
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("补");
                    }else if(viewType==Enums.CellStatus.AddingBody.value){
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.checkout_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");
                    }else if(viewType==Enums.CellStatus.LockedHeader.value){
                        // 锁定
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);

                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.locked_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");
                    }else if(viewType==Enums.CellStatus.LockedBody.value){
                        ((VH_SPECIAL)viewHolder).cover.setVisibility(VISIBLE);
                        ((VH_SPECIAL)viewHolder).leftBottom.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).name.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).icLock.setVisibility(GONE);
                        ((VH_SPECIAL)viewHolder).tvHourly.setVisibility(GONE);

                        ((VH_SPECIAL)viewHolder).cover.setBackgroundColor(ContextCompat.getColor(context,R.color.locked_color));
                        ((VH_SPECIAL)viewHolder).name.setText("");
                        ((VH_SPECIAL)viewHolder).leftBottom.setText("");
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One item per cell, for example 4 rows and 10 columns give 40. It is zero when
                // either list is empty, so getAxisRow and getAxisColumn never run without rows.
                return columns.size()*rows.size();
            }

            // Holder for every non-Normal status; its children are toggled by onBindViewHolder.
            class VH_SPECIAL extends RecyclerView.ViewHolder implements View.OnClickListener{
                View cover ;
                TextView leftBottom;
                TextView name;
                View icLock;
                View tvHourly;

                public VH_SPECIAL(@NonNull View itemView) {
                    super(itemView);
                    cover = itemView.findViewById(R.id.cover);
                    leftBottom = itemView.findViewById(R.id.indicat_left_bottom);
                    name = itemView.findViewById(R.id.tv_cell_item_name);
                    icLock = itemView.findViewById(R.id.ic_cell_item_lock_status);
                    tvHourly = itemView.findViewById(R.id.tv_cell_item_hourly_order);

                    itemView.setOnClickListener(this);
                    // The hourly button shares this listener; onClick tells the two apart by view
                    // id.
                    tvHourly.setOnClickListener(this);
                }

                /**
                 * A tap on a non-Normal cell: with a selected cell it either trims the selection
                 * to its first cell (repick) or clears it (normal); on a locked cell it does
                 * nothing; on any other status it opens details or, from the hourly button, starts
                 * an hourly order.
                 */
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is mapped through the same row/column split as binding,
                    // so the lookup matches the cell that was drawn.
                    CellPo cell = cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())];
                    int status = cell.getStatus();
                    if(isRepicking){
                        // 重新选择状态
                        if(status == Enums.CellStatus.Raning.value){
                            // 在框选状态
                            ArrayList<Pair<Integer,Integer>> pick = new ArrayList<>();
                            // 收集所有框选中的格子
                            for(int i=0;i<cells.length;i++){
                                for(int j=0;j<cells[i].length;j++){
                                    if(cells[i][j].getStatus() == Enums.CellStatus.Raning.value){
                                        pick.add(new Pair<Integer, Integer>(i,j));
                                    }
                                }
                            }
                            // Never empty here, because the tapped cell itself has Raning status.
                            // pick is filled row by row, so index 0 is the selected cell with the
                            // lowest row, then the lowest column; it is kept as the start and all
                            // others are cleared.
                            Pair<Integer,Integer> selected = pick.get(0);
                            // 重新设置，只保留第一个
                            for(Pair<Integer,Integer> p:pick){
                                cells[p.first][p.second].setStatus(Enums.CellStatus.Normal.value);
                            }
                            cells[selected.first][selected.second].setStatus(Enums.CellStatus.Raning.value);

                            notifyDataSetChanged();
                            // Reports the trimmed one-cell selection the same way a fresh pick
                            // would.
                            detectCallback();
                        }else if(status == Enums.CellStatus.LockedHeader.value
                                ||status == Enums.CellStatus.LockedBody.value){
                            // 选择锁不操作
                        }else{
                            // 其他状态直接展开详情
                            if(mItemChoosenListener!=null) {
                                // Booked, checked-in or other non-locked cells open their details
                                // by id, even in repick mode.
                                mItemChoosenListener.detail(cell.getId());
                            }
                        }
                    }else{
                        // Outside repick mode, tapping any selected cell drops the whole selection
                        // and reports clear instead of going through detectCallback.
                        if(status == Enums.CellStatus.Raning.value){
                            // 在框选状态
                            ArrayList<Pair<Integer,Integer>> pick = new ArrayList<>();
                            // 收集所有框选中的格子
                            for(int i=0;i<cells.length;i++){
                                for(int j=0;j<cells[i].length;j++){
                                    if(cells[i][j].getStatus() == Enums.CellStatus.Raning.value){
                                        pick.add(new Pair<Integer, Integer>(i,j));
                                    }
                                }
                            }
                            // 全部取消框选
                            for(Pair<Integer,Integer> p:pick){
                                cells[p.first][p.second].setStatus(Enums.CellStatus.Normal.value);
                            }

                            notifyDataSetChanged();
                            if(mItemChoosenListener!=null) {
                                mItemChoosenListener.clear();
                            }
                        }else if(status == Enums.CellStatus.LockedHeader.value
                                ||status == Enums.CellStatus.LockedBody.value){
                            // 选择锁不操作
                        }else{
                            // Only the hourly button has this id, so the order gets exactly one
                            // row, one column and the tapped cell.
                            if(view.getId()==R.id.tv_cell_item_hourly_order){
                                // 即点击的小时单
                                RowPo rowPo = rows.get(getAxisRow(getAdapterPosition()));
                                ArrayList<ColumnPo> columnPos = new ArrayList<>();
                                columnPos.add(columns.get(getAxisColumn(getAdapterPosition())));
                                ArrayList<CellPo> cellPos = new ArrayList<>();
                                cellPos.add(cell);
                                if(mItemChoosenListener!=null) {
                                    mItemChoosenListener.hourlyOrder(rowPo,columnPos,cellPos);
                                }
                            }else{
                                if(mItemChoosenListener!=null) {
                                    mItemChoosenListener.detail(cell.getId());
                                }
                            }
                        }
                    }
                }
            }

            // Holder for Normal cells; a tap collects every Raning cell and passes them to
            // detectPick or detectRePick.
            class VH extends RecyclerView.ViewHolder implements View.OnClickListener {
                public VH(@NonNull View itemView) {
                    super(itemView);
                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View view) {
                    // Collected in row then column order, which both pick methods rely on when
                    // they take index 0.
                    ArrayList<Pair<Integer,Integer>> pick = new ArrayList<>();
                    for(int i=0;i<cells.length;i++){
                        for(int j=0;j<cells[i].length;j++){
                            if(cells[i][j].getStatus() == Enums.CellStatus.Raning.value){
                                pick.add(new Pair<Integer, Integer>(i,j));
                            }
                        }
                    }
                    if(isRepicking){
                        detectRePick(pick);
                    }else{
                        detectPick(pick);
                    }

                }

                /**
                 * Builds the new selection from how many cells were already picked: none marks the
                 * tapped cell; more than one clears them and starts again at the tapped cell;
                 * exactly one either extends to a range on the same row when middleEmpty passes,
                 * or moves the single pick to the tapped cell. It ends by refreshing the grid and
                 * reporting the result.
                 */
                private void detectPick(ArrayList<Pair<Integer, Integer>> pick) {
                    if(pick.size()<=0) {
                        // 首次选中
                        cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())]
                                .setStatus(Enums.CellStatus.Raning.value);
                    }else if(pick.size()>1){
                        // 全部无效，重新设置选择
                        for(Pair<Integer,Integer> p:pick){
                            cells[p.first][p.second].setStatus(Enums.CellStatus.Normal.value);
                        }
                        // 又是一次有效选
                        cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())]
                                .setStatus(Enums.CellStatus.Raning.value);
                    }else{
                        // 选过一个了，判断是不是同一行
                        if(pick.get(0).first == getAxisRow(getAdapterPosition())){
                            // 是同一行，判断是否此行之间存在非正常的房间类型
                            if(middleEmpty(pick.get(0),getAdapterPosition())){
                                // 中间都是空的，开始框选，先判断哪个在前哪个在后
                                if(pick.get(0).second<getAxisColumn(getAdapterPosition())){
                                    // Example: picked (2,3) and a tap at row 2, column 6.
                                    // middleEmpty checks columns 4 to 6, and if they are all
                                    // Normal this loop marks columns 3 through 6, four cells.
                                    for(int i = pick.get(0).second;i<=getAxisColumn(getAdapterPosition());i++){
                                        cells[pick.get(0).first][i].setStatus(Enums.CellStatus.Raning.value);
                                    }
                                }else{
                                    // Tapped to the left of the pick, for example pick at column 6
                                    // and tap at 3: marks 3 through 6 starting from the tapped
                                    // side.
                                    for(int i = getAxisColumn(getAdapterPosition());i<=pick.get(0).second;i++){
                                        cells[pick.get(0).first][i].setStatus(Enums.CellStatus.Raning.value);
                                    }
                                }
                            }else{
                                // 中间存在其他房型等，直接取消框选选择
                                cells[pick.get(0).first][pick.get(0).second].setStatus(Enums.CellStatus.Normal.value);
                                // 选中当前格子
                                cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())]
                                        .setStatus(Enums.CellStatus.Raning.value);
                            }
                        }else{
                            // 不是同一行，重置先前选择
                            cells[pick.get(0).first][pick.get(0).second].setStatus(Enums.CellStatus.Normal.value);
                            // 选中当前格子
                            cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())]
                                    .setStatus(Enums.CellStatus.Raning.value);
                        }
                    }

                    // Statuses changed in place, so a full refresh is needed for the view types
                    // and bindings to follow.
                    notifyDataSetChanged();
                    detectCallback();
                }

                /**
                 * Repick variant: the first selected cell in scan order stays the fixed start and
                 * the selection is rebuilt from it. A tap to its right on the same row, with only
                 * Normal cells between, extends from the start to the tapped column; a tap to the
                 * left, on another row or past a non-Normal cell leaves only the start selected
                 * and the tapped cell unselected.
                 */
                private void detectRePick(ArrayList<Pair<Integer, Integer>> pick) {
                    if(pick.size()<=0) {
                        // 首次选中
                        cells[getAxisRow(getAdapterPosition())][getAxisColumn(getAdapterPosition())]
                                .setStatus(Enums.CellStatus.Raning.value);
                    }else{
                        // 重置之前选择
                        Pair<Integer,Integer> first = pick.get(0);
                        // 全部无效，重新设置选择
                        for(Pair<Integer,Integer> p:pick){
                            cells[p.first][p.second].setStatus(Enums.CellStatus.Normal.value);
                        }
                        pick.clear();
                        pick.add(first);
                        // Restores the start after the loop above cleared it with the rest.
                        cells[first.first][first.second].setStatus(Enums.CellStatus.Raning.value);

                        if(first.first == getAxisRow(getAdapterPosition())){
                            // 是同一行，判断是否此行之间存在非正常的房间类型
                            if(middleEmpty(first,getAdapterPosition())){
                                // 中间都是空的，开始框选，只要判断哪个在前哪个在后,因为原本选定的位置是起点
                                if(first.second<getAxisColumn(getAdapterPosition())){
                                    for(int i = first.second;i<=getAxisColumn(getAdapterPosition());i++){
                                        cells[first.first][i].setStatus(Enums.CellStatus.Raning.value);
                                    }
                                }
                            }
                        }
                    }

                    notifyDataSetChanged();
                    detectCallback();
                }


                /**
                 * Checks the cells on start's row between start and the tapped cell, counting the
                 * tapped column but not start itself. end arrives as an adapter position and is
                 * turned into a column first. Example: start column 2 and tap column 5 check 3, 4,
                 * 5; start 5 and tap 2 check 2, 3, 4. Any non-Normal status, Raning included,
                 * makes it false.
                 */
                private boolean middleEmpty(Pair<Integer,Integer> start,int end) {
                    boolean allEmpty = true;

                    end = getAxisColumn(end);

                    int index = start.second;
                    if(index<end){
                        for(int i=index+1;i<=end;i++){
                            if(cells[start.first][i].getStatus()!=Enums.CellStatus.Normal.value){
                                allEmpty=false;
                                break;
                            }
                        }
                    }else{
                        // When end equals start's column this loop does not run and the result
                        // stays true.
                        for(int i=end;i<index;i++){
                            if(cells[start.first][i].getStatus()!=Enums.CellStatus.Normal.value){
                                allEmpty=false;
                                break;
                            }
                        }
                    }

                    return allEmpty;
                }
            }

        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                cellXoffset += dx;
                // Runs on every grid scroll step, so the center listener hears true or false each
                // time, not only when the answer changes.
                validateColumnScrollingCenter(context);
                if(isCellScrolling && column!=null){
                    // Mirror of the header sync: the header moves by the grid's lead over it while
                    // the grid is the driver.
                    column.scrollBy(cellXoffset-columnXoffset,0);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A header drag in progress keeps the grid from claiming the driver role.
                if(isColumnScrolling) return;
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    // 开始滑动
                    isCellScrolling = true;
                }
                else if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    // 滑动结束
                    isCellScrolling=false;
                }
            }
        });

        cellScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // cellScroll reports an absolute scrollY, so cellYoffset is assigned rather than
                // summed, unlike the other three offsets.
                cellYoffset = scrollY;
                // When the row list is not driving, any cellScroll movement, fling included, makes
                // the grid the vertical driver and sets the shared flag, which also blocks the
                // header and row lists' state changes until onScrollStopped clears it.
                if(!isRowScrolling) {
                    isCellScrolling = true;
                    if (row != null) {
                        row.scrollBy(0,cellYoffset-rowYoffset);
                    }
                }
            }
        });
        cellScroll.setOnScrollStoppedListener(new CellScrollView.OnScrollStopListener(){
            @Override
            public void onScrollStopped(int scrollY) {
                // Left set while the row list drives, since then the flag was never raised by
                // cellScroll.
                if(!isRowScrolling)
                    isCellScrolling=false;
            }
        });

    }

    // 检测选中房间的类型，回调
    private void detectCallback() {
        // Scans the grid for Raning cells in row then column order, collecting their columns and
        // cells and keeping the row of the last one found. Past days win: any past column calls
        // addingOld, otherwise any Today column calls checkIn, otherwise preApply. Example: a
        // selection over yesterday and today goes to addingOld. With no Raning cell, rowIt stays
        // null and preApply gets empty lists.
        ArrayList<CellPo> cellPos = new ArrayList<>();
        ArrayList<ColumnPo> columnPos = new ArrayList<>();
        RowPo rowIt = null;

        boolean hasOldDay = false;
        boolean todayIn = false;
        for(int i=0;i<cells.length;i++){
            for(int j=0;j<cells[i].length;j++){
                if(cells[i][j].getStatus()== Enums.CellStatus.Raning.value){
                    rowIt = rows.get(i);
                    columnPos.add(columns.get(j));
                    if(columns.get(j).getDayType() == Enums.DayType.PastDays.value){
                        hasOldDay = true;
                    }else if(columns.get(j).getDayType() == Enums.DayType.Today.value){
                        todayIn = true;
                    }
                    cellPos.add(cells[i][j]);
                }
            }
        }

        if(hasOldDay){
            // 旧数据直接入住考虑补录
            if(mItemChoosenListener!=null) {
                mItemChoosenListener.addingOld(rowIt,columnPos,cellPos);
            }
        }else{
            if(todayIn){
                // 今天
                if(mItemChoosenListener!=null) {
                    mItemChoosenListener.checkIn(rowIt,columnPos,cellPos);
                }
            }else{
                if(mItemChoosenListener!=null) {
                    mItemChoosenListener.preApply(rowIt,columnPos,cellPos);
                }
            }
        }

    }

    // 获取当前列表中间位置是否为今天位置
    private void validateColumnScrollingCenter(Context context) {
        // Dimension is read in pixels, so the band scales with screen density.
        int cellWidth = (int) context.getResources().getDimension(R.dimen.cell_width);
        // With leftAndRightOffset 15 the band is from (15+1-5)=11 to 16 cell widths, both ends
        // excluded; with a 100px cell width, a grid offset of 1200 gives true and 1600 gives
        // false.
        if(cellXoffset>(leftAndRightOffset+1-5)*cellWidth&&cellXoffset<cellWidth*(leftAndRightOffset+1)){
            // 滚动到今天附近
            if(mScrollingCenterListener!=null){
                mScrollingCenterListener.scrollingCenter(true);
            }
        }else{
            if(mScrollingCenterListener!=null){
                mScrollingCenterListener.scrollingCenter(false);
            }
        }
    }

    /**
     * Adapter positions run down each column first, so with 4 rows position 9 is column 2; both
     * helpers need at least one row.
     */
    private int getAxisColumn(int i) {
        return i/rows.size();
    }

    /**
     * Same split as above: with 4 rows position 9 is row 1.
     */
    private int getAxisRow(int i) {
        return i%rows.size();
    }

    /**
     * Replaces all table data; it returns at once if either list is null. cells is not checked and
     * must be sized [rows.size()][columns.size()] to match the lists.
     */
    public void setData(ArrayList<ColumnPo> columns,ArrayList<RowPo> rows, CellPo[][] cells) {
        if(columns==null||rows==null) return;

        this.columns.clear();
        this.columns.addAll(columns);
        this.rows.clear();
        this.rows.addAll(rows);
        // GridLayoutManager rejects a span count below 1, hence the fallback of 1 on the next line
        // when there are no rows.
        this.cells = cells;

        ((GridLayoutManager)rvList.getLayoutManager()).setSpanCount(rows.size()>0?rows.size():1);
        // All three adapters read the same fields, so each is refreshed to keep the header, row
        // labels and grid consistent.
        rvList.getAdapter().notifyDataSetChanged();
        column.getAdapter().notifyDataSetChanged();
        row.getAdapter().notifyDataSetChanged();
        // Target index 0 is clamped to offset 0, so both lists scroll back by their current
        // totals.
        scrollColumn(rvList.getContext(), 0);

        // The running totals are zeroed afterwards so later deltas are counted from the start
        // position.
        if(rows.size()!=0){
            cellXoffset = 0;
            columnXoffset = 0;
        }else{
            cellXoffset = 0;
        }

    }

    /**
     * isRepicking is set before the data so taps on the new grid follow repick rules; the
     * three-argument setData leaves the flag unchanged.
     */
    public void setData(ArrayList<ColumnPo> columns,ArrayList<RowPo> rows, CellPo[][] cells,boolean repick) {
        isRepicking = repick;
        setData(columns,rows,cells);
    }

    /**
     * Animated form of scrollColumn: the target pixel offset is (offset - 3) cell widths, floored
     * at 0, reached by scrolling the header and grid by their gap to it. Example with a 120px cell
     * width: offset 10 gives 840, and a header at 240 scrolls by 600.
     */
    public void smoothScrollColumn(Context context, int offset) {
        offset = offset-REAL_COLUMN_INDEX_OFFSET>=0?offset-REAL_COLUMN_INDEX_OFFSET:0;
        int offsetVal = (int) (offset * context.getResources().getDimension(R.dimen.cell_width));
        if(column!=null){
            column.smoothScrollBy(offsetVal-columnXoffset,0);
        }
        if(rvList!=null){
            rvList.smoothScrollBy(offsetVal-cellXoffset,0);
        }
    }
    /**
     * Both lists are moved explicitly because scrollBy never sets the drag flags, so neither list
     * would follow the other here.
     */
    public void scrollColumn(Context context,int offset) {
        offset = offset-REAL_COLUMN_INDEX_OFFSET>=0?offset-REAL_COLUMN_INDEX_OFFSET:0;
        int offsetVal = (int) (offset * context.getResources().getDimension(R.dimen.cell_width));
        if(column!=null){
            column.scrollBy(offsetVal-columnXoffset,0);
        }
        if(rvList!=null) {
            rvList.scrollBy(offsetVal - cellXoffset, 0);
        }
    }


    /**
     * Replaces any earlier listener; null stops the callbacks, since each call site checks for
     * null.
     */
    public void setScrollingCenterListener(ScrollingCenterListener scrollingCenterListener) {
        this.mScrollingCenterListener = scrollingCenterListener;
    }


    /**
     * Replaces any earlier listener; every call site checks for null, so clearing it just silences
     * the tap callbacks.
     */
    public void setItemChoosenListener(ItemChoosenListener itemChoosenListener) {
        this.mItemChoosenListener = itemChoosenListener;
    }

    /**
     * Receives true while the grid's horizontal offset lies in the band from
     * validateColumnScrollingCenter, false otherwise, once per grid scroll step.
     */
    public interface ScrollingCenterListener{
        void scrollingCenter(boolean isCenter);
    }

    /**
     * Callbacks from cell taps; the list arguments are fresh lists built for each call.
     */
    public interface ItemChoosenListener{
        /**
         * Called with a cell's id when a non-selected, non-locked special cell is tapped.
         */
        public void detail(String id);
        /**
         * Called after a tap on a selected cell dropped the whole selection outside repick mode.
         */
        public void clear();
        /**
         * Chosen by detectCallback when the selection has no past and no Today column.
         */
        public void preApply(RowPo rowIt, ArrayList<ColumnPo> columnPos, ArrayList<CellPo> cellPos);
        public void checkIn(RowPo rowIt,ArrayList<ColumnPo> columnPos,ArrayList<CellPo> cellPos);
        /**
         * Chosen by detectCallback whenever any selected column is a past day, even if today is
         * also selected.
         */
        public void addingOld(RowPo rowIt,ArrayList<ColumnPo> columnPos,ArrayList<CellPo> cellPos);
        /**
         * Called from the hourly button with one row, one column and the tapped cell.
         */
        public void hourlyOrder(RowPo rowIt,ArrayList<ColumnPo> columnPos,ArrayList<CellPo> cellPos);
    }

}
