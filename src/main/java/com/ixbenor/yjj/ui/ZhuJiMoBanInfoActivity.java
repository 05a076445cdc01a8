/*
 * Shows the detail page of a product template passed in through the intent. It fills the text
 * fields and a seven-point line chart from that template, then fetches the matching purchasable
 * item from the server. init reads the extras and draws everything locally, and getZhuJiMobanInfo
 * sends the template id. On success the callback stores the returned item and its id, which the
 * buy button later forwards to BuyZhuJiActivity.
 */
package com.ixbenor.yjj.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.ixbenor.yjj.R;
import com.ixbenor.yjj.network.ApiInterface;
import com.ixbenor.yjj.network.HttpResultCallback;
import com.ixbenor.yjj.network.MySubcriber;
import com.ixbenor.yjj.network.bean.TransferZhuJiInfo;
import com.ixbenor.yjj.network.bean.ZhuJiInfoMoBan;
import com.ixbenor.yjj.network.request.ZhuJiMobanInfoRequest;
import com.ixbenor.yjj.ui.base.BaseTopActivity;
import com.ixbenor.yjj.util.ChartUtils;
import com.ixbenor.yjj.util.DateUtil;
import com.ixbenor.yjj.util.MPLineChartManager;
import com.ixbenor.yjj.util.NetWorkUtil;
import com.ixbenor.yjj.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhuJiMoBanInfoActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Set only by the server response; null until it arrives.
     */
    private TransferZhuJiInfo zhuJiInfo;
    /**
     * Template id read from the extras and sent as the request id.
     */
    private int id;
    private ZhuJiInfoMoBan zhuJiInfoMoBan;
    private LineChart mLineChart;
    private MPLineChartManager mpLineChartManager;
    /**
     * Copied from the response item; 0 until it arrives.
     */
    private int zhujiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuji_moban_info);
        init();
        initLisenter();

        // Runs after init, because the request uses the id that init reads from the extras.
        getZhuJiMobanInfo();
    }

    private void init(){
        // Expects extras holding an int "id" and a serializable "zhujiinfo"; a missing bundle or a
        // missing template throws on the lines below.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        zhuJiInfoMoBan = (ZhuJiInfoMoBan) bundle.getSerializable("zhujiinfo");

        initTopBar(zhuJiInfoMoBan.title);

        // The yield shown is bili times 24 times price divided by 100, kept to 2 decimals; for
        // example, bili 2 and price 150 give 2*24*150/100 = 72.
        setText(R.id.tvShouYi, ""+ NumberUtils.keepPrecision(zhuJiInfoMoBan.bili*24*zhuJiInfoMoBan.price/100,2));
        setText(R.id.tvQiXian, DateUtil.getDayHour(zhuJiInfoMoBan.periodTotal));
        setText(R.id.tvFengXian, zhuJiInfoMoBan.safeLevel);
        setText(R.id.tvCPU, zhuJiInfoMoBan.mechineDesc);
        setText(R.id.tvZhuJiInfo, zhuJiInfoMoBan.info);

        mLineChart = findViewById(R.id.chart_v_LineChart);
        initLineChart();
        // ChartUtils configures the chart before it is given the seven entries from getData.
        ChartUtils.initChart(mLineChart);
        ChartUtils.notifyDataSetChanged(mLineChart,getData());
    }

    /**
     * Builds seven points with x from 0 to 6 out of the first seven strings of averages; each
     * string is parsed as a double, divided by 100 and kept to 2 decimals, so "1234" becomes
     * 12.34. A list shorter than seven, or a string that does not parse, throws.
     */
    private List<Entry> getData() {
        List<String> averages = zhuJiInfoMoBan.averages;
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            values.add(new Entry(i,(float) NumberUtils.keepPrecision((Double.valueOf(averages.get(i))/100),2)));
        }
        return values;
    }

    private void initLineChart() {
    }

    /**
     * Turns the legend off; the color, form and position set after that only take effect if the
     * legend is enabled again.
     */
    private void setLegend(){
        Legend legend = mLineChart.getLegend();    //得到图例对象
        legend.setEnabled(false); //不显示图例说明
        legend.setTextColor(Color.GREEN);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);   //图例显示在图表右上方
    }

    /**
     * Puts the x axis at the bottom without grid lines and hides the right y axis. The true flag
     * forces the left y axis to exactly five evenly spaced labels.
     */
    public void setAxis() {
        /*X轴*/
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        /*右侧Y轴*/
        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false);//不显示右侧Y轴
        /*左侧Y轴*/
        YAxis YAxisLeft = mLineChart.getAxisLeft();
        YAxisLeft.setDrawGridLines(false);
        YAxisLeft.setLabelCount(5, true);//设置左侧Y轴坐标边的个数
    }

    /**
     * Keeps at most 7 x values in view and dashes the x grid lines with 10-unit dashes and gaps.
     * The right y axis is disabled here, and the limit line at 95 and the styling below are all
     * attached to that same axis.
     */
    private void setXY(){
        XAxis xAxis = mLineChart.getXAxis(); //获取x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的位置在底部
        //我们可以在不改变缩放级别的情况下为最大值和最小值指定可见范围，使视口最多可以显示一定数量的值点
        mLineChart.setVisibleXRangeMaximum(7);

        xAxis.enableGridDashedLine(10.f,10.f,0.f);
        List<String> mList = new ArrayList<>();
        mList.add("第一天");
        mList.add("第二天");
        mList.add("第三天");
        mList.add("第四天");
        mList.add("第五天");
        mList.add("第六天");
        mList.add("第七天");

        //获取左侧Y轴
        YAxis leftYAxis = mLineChart.getAxisLeft();
        //获取右侧Y轴
        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false); //不显示右侧坐标轴


        //自定义限制线
        LimitLine limitLine = new LimitLine(95, "高限制性");
        limitLine.setLineWidth(4f);//限制线的宽度
        limitLine.setTextSize(10f);//限制线字体的大小
        limitLine.setTextColor(Color.RED);//限制线文字的颜色
        limitLine.setLineColor(Color.BLUE);//限制线的颜色
        rightYAxis.addLimitLine(limitLine);//这里是将限制线添加到坐标里面
        // With false, the axis may round the 11 labels to neat values instead of forcing exact
        // spacing.
        rightYAxis.setLabelCount(11,false);//设置右侧Y轴坐标边的个数
        rightYAxis.setTextColor(Color.BLUE);//设置右侧Y轴坐标字体颜色
        rightYAxis.setGridColor(Color.RED);//右侧Y轴网格线
        rightYAxis.setAxisLineColor(Color.GREEN);//坐标轴颜色
    }

    private void initLisenter(){
        getView(R.id.btnBuy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the server item under "info" and its id under "id"; these are null and 0 if
            // no successful response has come back yet.
            case R.id.btnBuy:
                Intent intent = new Intent(this, BuyZhuJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", zhuJiInfo);
                bundle.putInt("id", zhujiId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getZhuJiMobanInfo() {
        //请求参数
        ZhuJiMobanInfoRequest req = new ZhuJiMobanInfoRequest();
        // This is the same id that init read from the intent extras.
        req.id = id;

        //回调
        HttpResultCallback<TransferZhuJiInfo> callback = new HttpResultCallback<TransferZhuJiInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(ZhuJiMoBanInfoActivity.this, NetWorkUtil.getNetworkErrorTip(e), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TransferZhuJiInfo info) {
                // Only the fields the buy button uses are stored; nothing on screen is refreshed
                // from this response.
                zhujiId = info.id;
                zhuJiInfo = info;

            }
        };

        //请求
        MySubcriber<TransferZhuJiInfo> s = new MySubcriber<TransferZhuJiInfo>(this, callback, true, "");
        ApiInterface.getZhuJiMoBanInfo(req, s);
    }
}
