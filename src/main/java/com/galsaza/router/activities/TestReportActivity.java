/*
 * Shows a speed test report passed as the Serializable "report" extra, together with an "operator"
 * name. onCreate works out the chart's y range from the download and upload speed lists, installs
 * the layout, builds the dashed grid paint and draws the chart. drawChart adds one smoothed series
 * for each direction whose status is SUCCESS, and initView fills in the average, maximum and
 * minimum labels and the network type. initPaint must run before drawChart, because the chart grid
 * uses gridPaint.
 */
package com.galsaza.router.activities;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageButton;

import com.talrivex.speedTest.bean.NSTestReport;
import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.router.model.entity.MaxMinValueEntity;
import com.galsaza.router.widget.TestReportView;
import com.galsaza.router.widget.TitleView;
import com.galsaza.router.widget.linechartview.ChartView;
import com.galsaza.router.widget.linechartview.LineChartView;
import com.galsaza.util.netstate.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.ChartAxis;
import unnamed.ChartSeries;
import unnamed.ChartShowCallback;
import unnamed.DensityUtil;
import unnamed.ReportBackListener;

public class TestReportActivity extends BaseActivity {
	private LineChartView chartView = null;
	private Paint gridPaint = null;
	private NSTestReport report = null;
	private DecimalFormat decimalFormat = null;
	/**
	 * The axis stays at 0 to 1 when there is no report or no plotted direction has samples.
	 */
	private float axisMax = 1;
	private float axisMin = 0;
	private String operatorName = "";

	/**
	 * Returns null for a null or empty list; otherwise one pass keeps the running extremes. For
	 * example, [3.0, 7.5, 1.2] gives max 7.5 and min 1.2.
	 */
	private MaxMinValueEntity computeMaxMin(List<Float> values){
		if(values == null || values.size() == 0)
			return null;
		MaxMinValueEntity valueEntity = new MaxMinValueEntity();
		float src = values.get(0);
		float max = src;
		float min = src;
		for(int i=1;i<values.size();i++){
			max = values.get(i)>max?values.get(i):max;
			min = values.get(i)<min?values.get(i):min;
		}
		valueEntity.setMax(max);
		valueEntity.setMin(min);
		
		return valueEntity;
	}
	
	private void initPaint() {
		gridPaint = new Paint();
		gridPaint.setColor(getResources().getColor(R.color.half_transparent));
		// Dashes of 5 px on and 5 px off, starting at phase 0.
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5 }, 0));
		gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		gridPaint.setAntiAlias(true);
		// Set after setColor, so this alpha of 55 replaces whatever alpha the colour resource
		// carried.
		gridPaint.setAlpha(55);
		gridPaint.setStrokeWidth(DensityUtil.dipToPx(0.75f));
	}
	
	private void drawChart() {
		chartView.reset();

		if (report.getDown_status() == NSTestReport.SUCCESS) {
			ChartSeries chartSeries = new ChartSeries();
			// One unlabelled point per sample; the cast requires the list to hold Float values.
			int size = report.getDownload_speed_list().size();
			for (int idx = 0; idx < size; idx++) {
				chartSeries.addPoint("", (Float) report
						.getDownload_speed_list().get(idx));
			}
			chartSeries.setSmooth(true)
					.setColor(getResources().getColor(R.color.white))
					.setDotsColor(getResources().getColor(R.color.white))
					.setThickness(DensityUtil.dipToPx(2f));
			chartSeries.setSmoothFactor(0.8f);
			chartView.addData(chartSeries);
		}
		if (report.getUp_status() == NSTestReport.SUCCESS) {
			ChartSeries chartSeries = new ChartSeries();
			int size = report.getUpload_speed_list().size();
			for (int idx = 0; idx < size; idx++) {
				chartSeries.addPoint("", (Float) report.getUpload_speed_list().get(idx));
			}
			chartSeries.setSmooth(true)
					.setColor(getResources().getColor(R.color.color_bg_upload))
					.setDotsColor(getResources().getColor(R.color.color_bg_upload))
					.setThickness(DensityUtil.dipToPx(2f));
			chartSeries.setSmoothFactor(0.8f);
			chartView.addData(chartSeries);
		}

		// The y axis step is a tenth of the range. For example, 1.2 to 7.5 gives a step of 0.63,
		// and the default 0 to 1 gives 0.1.
		chartView
				.setGrid(ChartView.GridType.FULL, gridPaint)
				.setLabelColor(
						getResources().getColor(R.color.color_y_controller_text))
				.setXAxis(false)
				.setXLabels(ChartAxis.LabelPosition.NONE)
				.setYAxis(false)
				.setYLabels(ChartAxis.LabelPosition.OUTSIDE)
				.setTypeface(Typeface.MONOSPACE)
				.setAxisBorderValues(axisMin, axisMax,
						(axisMax - axisMin) / 10f)

				.show(new ChartShowCallback());
	}

	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);

		chartView = (LineChartView) findViewById(R.id.chart);
		TestReportView netView = (TestReportView) findViewById(R.id.view_net_type);
		TestReportView operatorView = (TestReportView) findViewById(R.id.view_operator);
		TitleView downAvgView = (TitleView) findViewById(R.id.view_download_avg);
		TitleView downMaxView = (TitleView) findViewById(R.id.view_download_max);
		TitleView downMinView = (TitleView) findViewById(R.id.view_download_min);
		TitleView upAvgView = (TitleView) findViewById(R.id.view_up_avg);
		TitleView upMaxView = (TitleView) findViewById(R.id.view_up_max);
		TitleView upMinView = (TitleView) findViewById(R.id.view_up_min);

		operatorView.setValue(operatorName);

		if (report != null) {
			// All six values are formatted to two decimals; without a report the labels keep their
			// layout defaults.
			downAvgView.setValue(decimalFormat.format(report.getDownAvgSpeed()));
			downMaxView.setValue(decimalFormat.format(report.getDownMaxSpeed()));
			downMinView.setValue(decimalFormat.format(report.getDownMinSpeed()));

			upAvgView.setValue(decimalFormat.format(report.getUpAvgSpeed()));
			upMaxView.setValue(decimalFormat.format(report.getUpMaxSpeed()));
			upMinView.setValue(decimalFormat.format(report.getUpMinSpeed()));
		}

		switch (NetWorkUtil.getAPNType(TestReportActivity.this)) {
		case wifi:
			netView.setValue(getResources().getString(R.string.str_wifi));
			break;
		// Every network type other than wifi is labelled as mobile network.
		default:
			netView.setValue(getResources().getString(R.string.str_mobile_network));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		report = (NSTestReport) extras.getSerializable("report");
		if(report!=null){
			MaxMinValueEntity downEntity = computeMaxMin(report.getDownload_speed_list());
			MaxMinValueEntity upEntity = computeMaxMin(report.getUpload_speed_list());
			// The range is computed from each plotted direction that has samples.
			if(downEntity!=null || upEntity!=null){
				// With both directions plotted, the range spans both; for example, down 2..8 and
				// up 1..5 give 1..8.
				if(report.getDown_status() == NSTestReport.SUCCESS && report.getUp_status() == NSTestReport.SUCCESS && downEntity!=null && upEntity!=null){
					axisMin = Math.min(upEntity.getMin(),downEntity.getMin());
					axisMax = Math.max(upEntity.getMax(), downEntity.getMax());
				}else{
					// At most one of the next two branches can pass here, because the case where
					// both are SUCCESS with samples was taken above.
					if(report.getDown_status() == NSTestReport.SUCCESS && downEntity!=null){
						axisMin = downEntity.getMin();
						axisMax = downEntity.getMax();
					}
					if(report.getUp_status() == NSTestReport.SUCCESS && upEntity!=null){
						axisMin = upEntity.getMin();
						axisMax = upEntity.getMax();
					}
				}
			}
		}
		
		operatorName = extras.getString("operator");
		// Two fixed decimals, for example 3.456 gives "3.46".
		decimalFormat = new DecimalFormat("0.00");
		
		setContentView(R.layout.activity_test_report);
		initPaint();
		// drawChart uses chartView, which initView assigns, so it must run after the layout is
		// installed. Without a report there is nothing to plot.
		if (report != null) {
			drawChart();
		}
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new ReportBackListener(this));
	}

}
