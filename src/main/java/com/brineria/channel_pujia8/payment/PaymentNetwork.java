/*
 * Runs one in-app purchase for this channel from start to finish. A purchase is packed into a
 * comma-separated command, and nothing is sent until the user picks Alipay or WeChat Pay in a
 * dialog. The chosen method and the product fields are then posted as JSON, and the reply decides
 * whether to restore a past purchase, launch a payment plugin or report a failure code. The
 * constructor loads both plugins and configures them from the gamepayConf.json asset. mPurchaseID,
 * CurrentPayMethod and mIsConsumable are written by one step and read by a later one, so purchases
 * must not overlap.
 */
package com.brineria.channel_pujia8.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.brineria.channel_pujia8.data.Product;
import com.brineria.channel_pujia8.data.QAndroidConfigFile;
import com.brineria.channel_pujia8.plugin.AlipayFragment;
import com.brineria.channel_pujia8.plugin.IPaymentFragment;
import com.brineria.channel_pujia8.plugin.WxpayFragment;
import com.brineria.channel_pujia8.ui.UIPayListAdapter;
import com.brineria.gameworks_payment_java.GDialogCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;
import com.brineria.gameworks_payment_java.payment.BasePaymentNetwork;
import com.brineria.gameworks_payment_java.payment.INetworkEventCallback;
import com.brineria.gameworks_payment_java.payment.TradeData;
import com.brineria.gameworks_payment_java.utility.Utility;

import java.util.HashMap;
import java.util.Map;

public class PaymentNetwork extends BasePaymentNetwork {
    /**
     * Method code read by RequestPurchaseItem's switch: 0 posts Alipay fields, 1 posts WeChat Pay
     * fields, anything else posts "unknown". It is set from the row the user taps in the dialog.
     */
    public int CurrentPayMethod = 0;
    private IPaymentFragment mAlipayFragment;
    /**
     * Comes from Utility.GetFakeDeviceCRC() and is posted as the "imei" field. It stays null if
     * SetEnvironment throws before reaching that line.
     */
    private String mIMEI;
    /**
     * Copied from the last parsed command; the reply handler needs it to allow the restore path
     * only for non-consumable items.
     */
    private boolean mIsConsumable = true;
    private boolean mIsPluginInited = false;
    /**
     * Replaced by the deserialized asset. If loading fails this default stays, and the dialog
     * reads its ACTIVE flags.
     */
    private QAndroidConfigFile mPayInfo = new QAndroidConfigFile();
    /**
     * Only the four-argument PurchaseItem sets this. A direct call to the one-argument overload
     * reuses the previous ID for cancellation and reply reporting.
     */
    private String mPurchaseID = "";
    /**
     * Reset to false before each dialog. Select, Cancel and onCancel set it first, so the dismiss
     * that follows does not report a second cancellation.
     */
    private boolean PaymentMethodDialogClicked = false;
    private String mTradeNo = "";
    private IPaymentFragment mWxpayFragment;

    /**
     * super must run first because InitPlugin reaches the controller through
     * getPaymentController().
     */
    public PaymentNetwork(BasePaymentController controller) {
        super(controller);
        InitPlugin();
    }

    /**
     * A second call only logs. Both fragments must exist before SetEnvironment, which configures
     * them. The flag is set even when SetEnvironment failed, because that method catches its own
     * errors.
     */
    public void InitPlugin() {
        if (!this.mIsPluginInited) {
            this.mAlipayFragment = new AlipayFragment();
            this.mWxpayFragment = new WxpayFragment();
            this.mAlipayFragment.InitPlugin(getPaymentController());
            this.mWxpayFragment.InitPlugin(getPaymentController());
            SetEnvironment();
            this.mIsPluginInited = true;
            return;
        }
        Log.d("BasePaymentNetwork", "已经加载过支付宝和微信插件了，没有必要重复加载");
    }

    public void SetEnvironment() {
        try {
            // Any failure here, from reading or from deserializing, skips all later lines in the
            // block. Then mIMEI and the plugin environments are left unset.
            String ret = Utility.ReadTextFileFromAssets(getPaymentController().getActivity(), "gamepayConf.json");
            this.mPayInfo = Utility.JsonDeserialize(ret, QAndroidConfigFile.class);
            this.mIMEI = Utility.GetFakeDeviceCRC();
            Log.d("BasePaymentNetwork", String.format("Got Alipay APP ID:%s; Alipay Channel ID:%s", this.mPayInfo.ALIPAY_APP_ID, this.mPayInfo.SUB_CHANNEL_ID));
            Log.d("BasePaymentNetwork", String.format("Got Wxpay APP ID:%s; Wxpay Channel ID:%s", this.mPayInfo.WXPAY_APP_ID, this.mPayInfo.SUB_CHANNEL_ID));
            Log.d("BasePaymentNetwork", String.format("ActiveAlipay ID:%b;ActiveWxpay:%b", this.mPayInfo.ACTIVE_ALIPAY, this.mPayInfo.ACTIVE_WXPAY));
            SetAlipayEnvironment(this.mPayInfo.ALIPAY_APP_ID, this.mPayInfo.SUB_CHANNEL_ID);
            SetWxpayEnvironment(this.mPayInfo.WXPAY_APP_ID, this.mPayInfo.SUB_CHANNEL_ID);
        } catch (Exception e) {
            Log.e("BasePaymentNetwork", "Error: gamepayConf.json serilization failed");
            e.printStackTrace();
        }
    }

    public void SetAlipayEnvironment(String AppID, String ChannelID) {
        this.mAlipayFragment.SetEnvironment(AppID, ChannelID);
    }

    public void SetWxpayEnvironment(String AppID, String ChannelID) {
        this.mWxpayFragment.SetEnvironment(AppID, ChannelID);
    }

    /**
     * Builds the command that RequestPurchaseItem splits. For example ("coin100", "Coins", "100
     * coins", false) gives "coin100,Coins,100 coins,false,". The name and description must not
     * contain commas, or the later fields shift.
     */
    public void PurchaseItem(String PurchaseID, String ItemName, String ItemDesc, boolean IsConsumable) {
        this.mPurchaseID = PurchaseID;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PurchaseID);
        stringBuilder.append(",");
        stringBuilder.append(ItemName);
        stringBuilder.append(",");
        stringBuilder.append(ItemDesc);
        stringBuilder.append(",");
        if (IsConsumable) {
            stringBuilder.append("true");
        } else {
            stringBuilder.append("false");
        }
        stringBuilder.append(",");
        PurchaseItem(stringBuilder.toString());
    }

    /**
     * The confirm handler carries the whole command. The cancel handler carries only the purchase
     * ID, copied now, so later changes to mPurchaseID do not affect it.
     */
    public void PurchaseItem(String cmd) {
        Purchase_exec_handler handler_ok = new Purchase_exec_handler();
        handler_ok.Register(cmd);
        Purchase_dismiss_handler handler_cancel = new Purchase_dismiss_handler();
        handler_cancel.Register(this.mPurchaseID);
        ShowPaymentMethodDialog(handler_ok, handler_cancel);
    }

    /**
     * Executed from the dialog's item click, so RequestPurchaseItem starts on the UI thread. The
     * network work is handed to SendJsonRequest.
     */
    class Purchase_exec_handler implements GCallbackHandler {
        private String message;

        Purchase_exec_handler() {
        }

        public void Register(String param) {
            this.message = param;
        }

        public void Execute() {
            PaymentNetwork.this.RequestPurchaseItem(this.message);
        }
    }

    class Purchase_dismiss_handler implements GCallbackHandler {
        private String message;

        Purchase_dismiss_handler() {
        }

        public void Register(String param) {
            this.message = param;
        }

        public void Execute() {
            // The game is told the purchase failed with code 6001 whenever the dialog ends without
            // a choice or no method is active.
            PaymentNetwork.this.getPaymentController().SendPurchaseFailed(this.message, "6001");
        }
    }

    /**
     * Returns at once; the dialog is built and shown later on the UI thread. An out-of-range
     * method, for example 5 or -1, is clamped back to 0 first.
     */
    public void ShowPaymentMethodDialog(final GCallbackHandler event_ok, final GCallbackHandler event_cancel) {
        if (this.CurrentPayMethod >= 2 || this.CurrentPayMethod < 0) {
            this.CurrentPayMethod = 0;
        }
        this.PaymentMethodDialogClicked = false;
        getPaymentController().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                UIPayListAdapter adapter = new UIPayListAdapter(PaymentNetwork.this.getPaymentController().getActivity(), PaymentNetwork.this.mPayInfo.ACTIVE_ALIPAY, PaymentNetwork.this.mPayInfo.ACTIVE_WXPAY);
                // The adapter's rows come from the two ACTIVE flags. When both are off there is
                // nothing to choose, so the cancel path runs without showing a dialog.
                if (adapter.getCount() == 0) {
                    event_cancel.Execute();
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(PaymentNetwork.this.getPaymentController().getActivity()).setTitle("请选择支付方式").setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // The row position is mapped through the adapter rather than used as the
                        // method code, because the rows depend on which methods are active.
                        PaymentNetwork.this.CurrentPayMethod = adapter.getItemPaymentMethod(position);
                        PaymentNetwork.this.PaymentMethodDialogClicked = true;
                        event_ok.Execute();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag is set before dismiss() so the dismiss listener skips its own
                        // cancel report.
                        PaymentNetwork.this.PaymentMethodDialogClicked = true;
                        dialog.dismiss();
                        event_cancel.Execute();
                    }
                }).create();
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        // Reached through the back key or a touch outside the dialog, which
                        // setCancelable(true) below allows.
                        PaymentNetwork.this.PaymentMethodDialogClicked = true;
                        event_cancel.Execute();
                    }
                });
                // A dismissal without any prior choice counts as a cancellation
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (!PaymentNetwork.this.PaymentMethodDialogClicked) {
                            PaymentNetwork.this.PaymentMethodDialogClicked = true;
                            event_cancel.Execute();
                        }
                    }
                });
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        });
    }

    /**
     * Expects at least four comma fields; with fewer the purchase fails with 4000.
     */
    public void RequestPurchaseItem(String cmd) {
        try {
            Log.d("BasePaymentNetwork", "request purchase:" + cmd);
            // split drops trailing empty strings, so "coin100,Coins,100 coins,false," yields
            // exactly four fields. An empty command yields one empty field, so the failure below
            // reports "".
            String[] itemConfig = cmd.split(",");
            if (itemConfig.length < 4) {
                Log.e("BasePaymentNetwork", "Error order format error orderData.length < 4 :" + cmd);
                getPaymentController().SendPurchaseFailed(itemConfig[0], "4000");
                return;
            }
            Product item = new Product();
            item.PurchaseID = itemConfig[0];
            item.Name = itemConfig[1];
            item.Desc = itemConfig[2];
            // Only the exact text "false" marks the item non-consumable; "False" or "0" counts as
            // consumable.
            if (itemConfig[3].equals("false")) {
                item.IsConsumable = false;
            } else {
                item.IsConsumable = true;
            }
            this.mIsConsumable = item.IsConsumable;
            Log.d("BasePaymentNetwork", "IsConsumable:" + item.IsConsumable);
            HashMap<String, String> PostData = new HashMap<>();
            PostData.put("channeltag", "pujia8");
            // The same bundle ID is sent under both "package" and "bundle_id".
            PostData.put("package", getPaymentController().getGameCenter().getBundleID());
            PostData.put("bundle_id", getPaymentController().getGameCenter().getBundleID());
            PostData.put("purchaseid", item.PurchaseID);
            PostData.put("imei", this.mIMEI);
            PostData.put("state", "dopurchase");
            // Selects the app ID and the paymethod label from the choice made in the dialog. Every
            // branch sends the same channel ID.
            switch (this.CurrentPayMethod) {
                case 0:
                    PostData.put("appid", this.mPayInfo.ALIPAY_APP_ID);
                    PostData.put("channel", this.mPayInfo.SUB_CHANNEL_ID);
                    PostData.put("paymethod", "alipay");
                    break;
                case 1:
                    PostData.put("appid", this.mPayInfo.WXPAY_APP_ID);
                    PostData.put("channel", this.mPayInfo.SUB_CHANNEL_ID);
                    PostData.put("paymethod", "wxpay");
                    break;
                default:
                    PostData.put("appid", "null");
                    PostData.put("channel", this.mPayInfo.SUB_CHANNEL_ID);
                    PostData.put("paymethod", "unknown");
                    break;
            }
            PostData.put("subject", item.Name);
            if (item.IsConsumable) {
                PostData.put("consumable", "true");
            } else {
                PostData.put("consumable", "false");
            }
            requestPayItem(PostData);
        } catch (Exception e) {
            Log.e("BasePaymentNetwork", e.toString());
        }
    }

    private void requestPayItem(Map<String, String> PostData) {
        SendJsonRequest(PostData, new INetworkEventCallback() {
            public void OnSuccess(Map<String, String> Result) {
                // A null result is only logged. The game gets neither a failure nor a success for
                // this purchase.
                if (Result == null) {
                    Log.e("BasePaymentNetwork", "PaymentNetwork.RequestPurchaseOrder return a null arg.Cancalled");
                } else if (Result.containsKey("result")) {
                    String JsonData = Result.get("result");
                    TradeData tradeData = new TradeData();
                    tradeData.ParseTradeData(JsonData);
                    // A reply that TradeData marks invalid fails with 4000, the same code as a
                    // malformed command.
                    if (!tradeData.isVaild) {
                        PaymentNetwork.this.getPaymentController().SendPurchaseFailed(PaymentNetwork.this.mPurchaseID, "4000");
                    } else if (tradeData.haspurchased.equals("true") && !PaymentNetwork.this.mIsConsumable && tradeData.tradeno != null) {
                        final String fTradeNo = tradeData.tradeno;
                        ((PaymentController) PaymentNetwork.this.getPaymentController()).setCurrentTradeNo(fTradeNo);
                        PaymentNetwork.this.getPaymentController().getGameCenter().getStoreManager().ShowAlartDialog("内购恢复成功", "您已经购买过这项内购买道具了，无需再次付款。\n我们会为您直接恢复这件内购道具。", new GDialogCallback() {
                            public void Execute() {
                                PaymentNetwork.this.getPaymentController().SendProcessPurchase(PaymentNetwork.this.mPurchaseID, "9000", fTradeNo);
                            }
                        });
                    } else if (tradeData.paymethod.equals("alipay")) {
                        // The server's value is Base64-decoded into order info for the plugin. The
                        // trade number is stored and SendRequestPurchase is reported before the
                        // plugin starts paying.
                        String orderInfo = Utility.DecodeBase64(tradeData.value);
                        String purchaseID = PaymentNetwork.this.mPurchaseID;
                        String order_no = tradeData.tradeno;
                        String price = tradeData.price;
                        ((PaymentController) PaymentNetwork.this.getPaymentController()).setCurrentTradeNo(order_no);
                        PaymentNetwork.this.getPaymentController().SendRequestPurchase(order_no, PaymentNetwork.this.mPurchaseID, price, "alipay");
                        PaymentNetwork.this.mAlipayFragment.ExecutePay(orderInfo, purchaseID, order_no);
                    } else if (tradeData.paymethod.equals("wxpay")) {
                        // Same order of steps as the Alipay branch, but the WeChat Pay fragment is
                        // used.
                        String orderInfo = Utility.DecodeBase64(tradeData.value);
                        String purchaseID = PaymentNetwork.this.mPurchaseID;
                        String order_no = tradeData.tradeno;
                        String price = tradeData.price;
                        ((PaymentController) PaymentNetwork.this.getPaymentController()).setCurrentTradeNo(order_no);
                        PaymentNetwork.this.getPaymentController().SendRequestPurchase(order_no, PaymentNetwork.this.mPurchaseID, price, "wxpay");
                        PaymentNetwork.this.mWxpayFragment.ExecutePay(orderInfo, purchaseID, order_no);
                    } else {
                        // The server named a method that neither branch handles, so the purchase
                        // fails with 6002.
                        PaymentNetwork.this.getPaymentController().SendPurchaseFailed(PaymentNetwork.this.mPurchaseID, "6002");
                    }
                } else {
                    Log.e("BasePaymentNetwork", "PaymentNetwork.RequestPurchaseOrder doesn't contains a keycalled <result>");
                    // Missing "result" key is treated like an invalid reply, code 4000.
                    PaymentNetwork.this.getPaymentController().SendPurchaseFailed(PaymentNetwork.this.mPurchaseID, "4000");
                }
            }

            public void OnFail(Map<String, String> Result) {
                Log.e("BasePaymentNetwork", "PaymentNetwork.requestPayItem returns a failure result");
                // The failure code is taken unchanged from the result map's "code" entry.
                PaymentNetwork.this.getPaymentController().SendPurchaseFailed(PaymentNetwork.this.mPurchaseID, Result.get("code"));
            }
        });
    }
}
