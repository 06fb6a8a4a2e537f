/*
 * Shows one service code from a TradeInfo extra, with its validity text and seller address, and
 * draws the code as a QR bitmap sized from the screen. initAll must run loadTradeInfo before
 * generateQrCode, because loadTradeInfo sets tradeInfo and the static qrWidth and qrHeight that
 * the QR step reads. Set modules are painted opaque black and the rest opaque white.
 */
package com.jd.vehicelmanager.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.TradeInfo;
import com.jd.vehicelmanager.util.DeviceUtil;
import com.jd.vehicelmanager.util.Logger;

import java.util.Hashtable;

public class ServiceNumDetail extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout titleBar;
    private TradeInfo tradeInfo;
    private ImageView qrImageView;
    private TextView validTimeView, consumeView, serviceNumView;
    /**
     * Static, so all instances share these sizes, and every loadTradeInfo call recomputes them.
     */
    private static int qrWidth;
    private static int qrHeight;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_num_detail);
        initAll();
    }

    private void initAll()
    {
        bindViews();
        loadTradeInfo();
        generateQrCode();
    }

    private void bindViews()
    {
        titleBar = (RelativeLayout) findViewById(R.id.layout_service_num_detail_titlebar);
        ((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
        ((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("服务码详情");
        qrImageView = (ImageView) findViewById(R.id.iv_service_num_barcode);
        validTimeView = (TextView) findViewById(R.id.tv_service_num_validate_time);
        consumeView = (TextView) findViewById(R.id.tv_service_num_isconsume);
        serviceNumView = (TextView) findViewById(R.id.tv_service_num);
    }

    private void loadTradeInfo()
    {
        DeviceUtil.initScreenMetrics(this);
        // Integer arithmetic truncates. A 1080x1920 screen gives 1080*5/6 = 900 wide and
        // 1920*15/32 = 900 tall.
        qrWidth = DeviceUtil.screenWidth * 5 / 6;
        qrHeight = DeviceUtil.screenHeight * 15 / 32;
        Logger.info("info", "===QR_WIDTH=====" + qrWidth);
        Logger.info("info", "===QR_HEIGHT=====" + qrHeight);
        // Precondition: the intent extras must hold a serializable TradeInfo under "TradeInfo", or
        // the next lines throw.
        tradeInfo = (TradeInfo) getIntent().getExtras().getSerializable("TradeInfo");
        serviceNumView.setText("服务码:" + tradeInfo.getServiceNumber());
        validTimeView.setText("有效期至:" + tradeInfo.getDrive());
        consumeView.setText(tradeInfo.getSellerAddress());
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_title_model_back:
                goBack();
                break;
        }
    }

    private void goBack()
    {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
        goBack();
    }

    private void generateQrCode()
    {
        try
        {
            QRCodeWriter qrWriter = new QRCodeWriter();
            String barcodePath = tradeInfo.getServiceNumber();
            // A null or empty service number leaves the image view without a QR code.
            if (null == barcodePath || "".equals(barcodePath) || barcodePath.length() < 1)
            {
                return;
            }
            qrWriter.encode(barcodePath, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint sets the character set used to encode non-ASCII characters in the QR
            // data.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix m2 = new QRCodeWriter().encode(barcodePath, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hst);
            // Row-major buffer: pixel (x, y) sits at y*qrWidth + x, so with a width of 900, (3, 2)
            // maps to 1803.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++)
            {
                for (int x = 0; x < qrWidth; x++)
                {
                    if (m2.get(x, y))
                    {
                        pixels[y * qrWidth + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * qrWidth + x] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 uses 4 bytes per pixel, so a 900x900 code takes about 3.24 MB.
            Bitmap qrCodeBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            qrCodeBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            qrImageView.setImageBitmap(qrCodeBitmap);
        }
        catch (WriterException e)
        {
            // When encoding fails, the error is only printed and the image view keeps its previous
            // content.
            e.printStackTrace();
        }
    }
}
