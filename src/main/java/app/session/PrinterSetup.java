/*
 * Prepares the printing layer in two steps. refreshUsbDevices rebuilds the session's USB device
 * list from stored and live devices. initPrinterSettings copies account data, app config and
 * stored settings into PrintManager's static fields, then installs callback objects on
 * PrinterCallback once; through these the print engine reaches back into the app for job lists,
 * header text, storage, logging, barcodes, the job table and event posting. Both methods do their
 * main work only when AppSession.account is set and isCorrect(). PrintManager.usbInfos keeps
 * whichever AppSession list exists when initPrinterSettings runs, so running refreshUsbDevices
 * first keeps the two in step.
 */
package app.session;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.hardware.printer.oject.ProductLabelJob;
import cn.valririo.www.hardware.printer.oject.StockTakeJob;
import cn.valririo.www.hardware.printer.oject.GuiderCommissionJob;
import cn.valririo.www.hardware.printer.oject.RoomBillJob;
import cn.valririo.www.hardware.printer.oject.FlowOutJob;
import cn.valririo.www.hardware.printer.oject.PrintTicketData;
import cn.valririo.www.hardware.printer.oject.TakeoutOrderJob;
import cn.valririo.www.hardware.printer.oject.CustomLabelJob;
import cn.valririo.www.hardware.printer.oject.PackageLabelJob;
import cn.valririo.www.hardware.printer.oject.SelfServiceReceiptJob;
import cn.valririo.www.hardware.printer.oject.RentalReceiptJob;
import cn.valririo.www.hardware.printer.oject.CheckInJob;
import cn.valririo.www.hardware.printer.oject.ReservationJob;
import cn.valririo.www.hardware.printer.oject.TestPageJob;
import cn.valririo.www.hardware.printer.oject.CouponReceiptJob;
import cn.valririo.www.hardware.printer.oject.MemberLabelJob;
import cn.valririo.www.hardware.printer.oject.ReturnOrderJob;
import cn.valririo.www.hardware.printer.oject.TransferOrderJob;
import cn.valririo.www.hardware.printer.oject.CustomerReceiptJob;
import cn.valririo.www.hardware.printer.oject.MemberCardJob;
import cn.valririo.www.hardware.printer.oject.ShelfLabelJob;
import cn.valririo.www.hardware.printer.oject.BarcodeSheetJob;
import cn.valririo.www.hardware.printer.oject.WeighLabelJob;
import cn.valririo.www.hardware.printer.oject.BatchLabelJob;
import cn.valririo.www.hardware.printer.oject.StickerJob;
import cn.valririo.www.hardware.printer.oject.CustomerDebtJob;
import cn.valririo.www.hardware.printer.oject.DepositReceiptJob;
import cn.valririo.www.hardware.printer.oject.AssetLabelJob;
import cn.valririo.www.hardware.printer.oject.SalesSummaryJob;
import cn.valririo.www.hardware.printer.oject.BeepJob;
import cn.valririo.www.hardware.printer.oject.OpenDrawerJob;
import cn.valririo.www.hardware.printer.oject.PromotionJob;
import cn.valririo.www.hardware.printer.oject.OrderLabelJob;
import cn.valririo.www.hardware.printer.oject.TicketReprintJob;
import cn.valririo.www.hardware.printer.oject.CheckoutReceiptJob;
import cn.valririo.www.hardware.printer.oject.ComboProductJob;
import cn.valririo.www.hardware.printer.oject.PurchaseOrderJob;
import cn.valririo.www.hardware.printer.oject.RepaymentJob;
import cn.valririo.www.hardware.printer.oject.InvoiceJob;
import cn.valririo.www.hardware.printer.oject.CashierReportJob;
import cn.valririo.www.hardware.printer.oject.ServiceTicketJob;
import cn.valririo.www.hardware.printer.oject.WebOrderJob;
import cn.valririo.www.hardware.printer.oject.RechargeReceiptJob;
import cn.valririo.www.hardware.printer.oject.CategorySalesJob;
import cn.valririo.www.hardware.printer.oject.KitchenOrderReceiptJob;
import cn.valririo.www.hardware.printer.oject.DeliveryOrderJob;
import cn.valririo.www.hardware.printer.oject.OrderReceiptJob;
import cn.valririo.www.hardware.printer.oject.PriceTagJob;
import cn.valririo.www.hardware.printer.oject.PassProductJob;
import cn.valririo.www.hardware.printer.oject.GiftCardJob;
import cn.valririo.www.hardware.printer.oject.MembershipUpgradeJob;
import cn.valririo.www.hardware.printer.oject.TableBillJob;
import cn.valririo.www.hardware.printer.oject.DeliveryLabelJob;
import cn.valririo.www.hardware.printer.oject.RefundReceiptJob;
import cn.valririo.www.hardware.printer.oject.KitchenTicketJob;
import cn.valririo.www.hardware.printer.oject.ExpiryLabelJob;
import cn.valririo.www.hardware.printer.oject.FeedPaperJob;
import cn.valririo.www.hardware.printer.oject.PreCheckoutJob;
import cn.valririo.www.hardware.printer.oject.WaitingListJob;
import cn.valririo.www.hardware.printer.oject.UsbPrinterRecord;
import cn.valririo.www.hardware.printer.oject.PriceLabelJob;
import cn.valririo.www.hardware.printer.oject.PaymentSummaryJob;
import cn.valririo.www.hardware.printer.oject.ShiftHandoverJob;
import cn.valririo.www.hardware.printer.oject.CutPaperJob;
import cn.valririo.www.mo.BleDeviceExt;
import cn.valririo.www.mo.KitchenOrder;
import cn.valririo.www.mo.SdkCloudPrinter;
import cn.valririo.www.mo.SdkPrinterJob;
import cn.valririo.www.mo.SdkUsbInfo;
import cn.valririo.www.otto.BusProvider;
import cn.valririo.www.otto.DeviceEvent;
import cn.valririo.www.otto.InitEvent;
import cn.valririo.www.otto.OpenDrawerEvent;
import cn.valririo.www.otto.SettingEvent;
import cn.valririo.www.otto.ToastEvent;
import cn.valririo.www.util.AddressUtil;
import cn.valririo.www.util.BitmapUtil;
import cn.valririo.www.util.ClickThrottle;
import cn.valririo.www.util.LocaleUtil;
import cn.valririo.www.util.ListUtils;
import cn.valririo.www.util.GsonHolder;
import cn.valririo.www.util.UsbDeviceUtil;
import cn.valririo.www.util.ValueConverter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.google.zxing.client.android.encode.QuickEANEncoder;
import com.google.zxing.client.android.encode.QuickQRcodeEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.List;

import printengine.PrintJobEntry;
import printengine.BasePrinter;
import printengine.StickerPrinter;
import printengine.TagPrinter;
import printengine.WholesaleOrderJob;
import printengine.TemplateLabelJob;
import printengine.PreOrderJob;
import printengine.SampleOrderJob;
import printengine.PrintTextUtil;
import printengine.PickupOrderJob;
import printengine.CommandJob;
import printengine.SupplierReturnJob;
import printengine.RawTextJob;
import printengine.ImageJob;

import res.ArrayRes;
import res.StringRes;

import app.dao.TicketTemplateTable;
import app.dao.PrinterBindingTable;
import app.dao.UsbPrinterTable;
import app.dao.UsbInfoTable;
import app.dao.PrinterJobTable;
import app.dao.PrinterGroupTable;
import app.dao.BleDeviceTable;
import app.dao.CloudPrinterTable;

import imaging.BitmapConverter;
import imaging.BitmapEncoder;

import printsupport.PrinterCallback;
import printsupport.PrinterDeviceCallback;
import printsupport.PrinterEventCallback;
import printsupport.PrinterImageSaver;
import printsupport.PrinterBitmapHelper;
import printsupport.PrinterLogger;
import printsupport.BarcodeEncoderHelper;
import logging.AppLogger;

import report.EventReporter;

import api.ApiConstants;
import executor.BackgroundExecutor;

public class PrinterSetup {

    /**
     * Builds AppSession.usbInfos. With a valid account, the helper's newly reported devices are
     * saved to UsbInfoTable first. The list then becomes every stored row plus each live device
     * that the stored rows do not already contain. Without a valid account the list is seeded from
     * the live devices only while it is still null; an existing list is left as it is.
     */
    public static void refreshUsbDevices() {
        // The live list is read once, before anything is saved, and serves both branches.
        List<SdkUsbInfo> sdkUsbDevices = ManagerApp.usbHelper.getUsbInfos();
        if (AppSession.account != null && AppSession.account.isCorrect()) {
            // Saving here, before the query below, means newly seen devices already come back as
            // stored rows. For example, with live devices A and B, stored A, and the helper
            // reporting B as new: B is saved, the query returns A and B, and the merge loop then
            // adds nothing.
            List<SdkUsbInfo> sdkUsbInfoList = ManagerApp.usbHelper.getNewUsbInfos();
            for (SdkUsbInfo usbInfo : sdkUsbInfoList) {
                UsbInfoTable.getInstance().save(usbInfo);
            }

            // Passing no selection or arguments reads every stored row.
            List<SdkUsbInfo> localUsbDevices = UsbInfoTable.getInstance().query(null, null);
            // A fresh list is assigned on each call rather than clearing the old one. Any holder
            // of the previous reference, such as PrintManager.usbInfos, keeps the old list until
            // initPrinterSettings runs again.
            AppSession.usbInfos = new ArrayList<>();
            AppSession.usbInfos.addAll(localUsbDevices);

            if (ListUtils.isNotEmpty(sdkUsbDevices)) {
                if (ListUtils.isNotEmpty(localUsbDevices)) {
                    // only add devices that are not stored yet
                    for (SdkUsbInfo sdkUsbDevice : sdkUsbDevices) {
                        // Membership relies on SdkUsbInfo's equals. Live devices are checked only
                        // against the stored rows, not against each other.
                        if (!localUsbDevices.contains(sdkUsbDevice)) {
                            AppSession.usbInfos.add(sdkUsbDevice);
                        }
                    }
                } else {
                    // With nothing stored, every live device is taken as is.
                    AppSession.usbInfos.addAll(sdkUsbDevices);
                }
            }
        } else {
            // Runs only while the list is null, so without a valid account later calls never
            // refresh it.
            if (AppSession.usbInfos == null) {
                AppSession.usbInfos = new ArrayList<>();
                // When the helper returns null here, the list stays empty instead of having null
                // added.
                if (ManagerApp.usbHelper.getUsbInfos() != null) {
                    AppSession.usbInfos.addAll(sdkUsbDevices);
                }
            }
        }
    }

    /**
     * Pushes the current configuration into PrintManager's static fields on every call with a
     * valid account. On the first such call it also creates the callback objects the engine uses.
     * Every field is re-read each time, so calling this again after a setting changes refreshes
     * the values. The callbacks are built only once.
     */
    public static void initPrinterSettings() {

        {
            // Context and Gson are set before the account check, so they are available even when
            // the method returns early.
            PrintManager.context = ManagerApp.getContext();
            PrintManager.gson = GsonHolder.getGson();

            // Without a valid account nothing below runs. The remaining PrintManager fields keep
            // whatever an earlier call left, and the callbacks stay uninstalled until a call with
            // a valid account.
            if (AppSession.account == null || !AppSession.account.isCorrect()) {
                return;
            }

            // Templates, printer groups and bindings are snapshots taken from their tables at call
            // time. Later table changes need another call to reach PrintManager.
            PrintManager.ticketTemplates = TicketTemplateTable.getInstance().getTemplates();
            PrintManager.defaultTicketTemplate = TicketTemplateTable.getInstance().getDefaultTemplate();
            PrintManager.printerGroups = PrinterGroupTable.getInstance().query(null, null);
            PrintManager.printerBindings = PrinterBindingTable.INSTANCE.query(null, null);

            PrintManager.showOriginalPrice = AppConfig.showOriginalPrice;
            PrintManager.showDiscount = AppConfig.showDiscount;
            PrintManager.appMode = ManagerApp.appMode;
            PrintManager.storeUid = AppSession.storeUid;
            PrintManager.account = AppSession.account.getAccount();
            PrintManager.password = AppSession.account.getPassword();
            PrintManager.rootPath = storage.StoragePaths.rootPath;
            PrintManager.imagePath = storage.StoragePaths.imagePath;
            PrintManager.channel = AppConfig.channel;
            PrintManager.apiHost = ApiConstants.apiHost;
            PrintManager.imageHost = ApiConstants.imageHost;
            // A stored count of zero is treated as unset and replaced by 8. For example, a stored
            // 0 gives printCount 8, while a stored 3 stays 3.
            int printCountNum = storage.AppSettings.getPrintCount();
            if (printCountNum == 0)
                printCountNum = 8;
            PrintManager.printCount = printCountNum;
            // The stored index selects an entry of the speed array, so an index outside the array
            // throws ArrayIndexOutOfBoundsException. The "no speed limit" entry maps to
            // Integer.MAX_VALUE. Any other entry must parse as an integer, or parseInt throws
            // NumberFormatException.
            String speedTxt = ManagerApp.getContext().getResources().getStringArray(ArrayRes.printer_speeds)[storage.AppSettings.getPrintSpeedIndex()];
            if (ManagerApp.getContext().getString(StringRes.no_speed_limit).equals(speedTxt))
                PrintManager.printSpeed = Integer.MAX_VALUE;
            else
                PrintManager.printSpeed = Integer.parseInt(speedTxt);

            // Receipt and kitchen baud rates come from the same value array, each by its own
            // stored index. For example, if index 2 holds "9600", a stored receipt index of 2
            // gives receiptBaudrate 9600. Out-of-range indices or non-numeric entries throw, as
            // above.
            String[] baudrates = ManagerApp.getContext().getResources().getStringArray(ArrayRes.baudrate_values);
            int receiptBaudrateIndex = storage.AppSettings.getReceiptBaudrateIndex();
            int kitchenBaudrateIndex = storage.AppSettings.getKitchenBaudrateIndex();
            PrintManager.receiptBaudrate = Integer.parseInt(baudrates[receiptBaudrateIndex]);
            PrintManager.kitchenBaudrate = Integer.parseInt(baudrates[kitchenBaudrateIndex]);
            PrintManager.usbManager = ManagerApp.usbHelper.getUsbManager();
            // The board name feeds several device flags below and is also captured by
            // isSpecialDevice.
            String boardName = ClickThrottle.getBoardName();
            // True only for one flavor combined with one of two board names, compared without
            // regard to case. postDeviceEvent returns early whenever this is set.
            PrintManager.isSunmiRockchip = AppConfig.flavor.equals("sunmi") && ("rk3368".equalsIgnoreCase(boardName) || "rk3288".equalsIgnoreCase(boardName));
            PrintManager.runModeIsThree = AppConfig.runMode == 3;
            // Local printing is enabled when any one of three conditions holds: the run mode is
            // neither 0 nor 4; no printers are counted and none is built in; or the kitchen
            // printer type is 0. For example, run mode 0 with two printers and kitchen type 1
            // gives false, and the same with kitchen type 0 gives true.
            PrintManager.localPrintEnabled = (AppConfig.runMode != 0 && AppConfig.runMode != 4)
                    || (AppConfig.printerCount == 0 && !AppConfig.hasBuiltInPrinter)
                    || storage.AppSettings.getKitchenPrinterType() == 0;
            PrintManager.isLandiErp = AppConfig.isCustomBuild && AppConfig.flavor.equals("landiERP");
            PrintManager.runModeIsOne = AppConfig.runMode == 1;
            PrintManager.autoPrint = storage.AppSettings.getAutoPrint();
            PrintManager.printLogo = storage.AppSettings.getPrintLogo();
            PrintManager.printBarcode = storage.AppSettings.getPrintBarcode();
            PrintManager.printQrCode = storage.AppSettings.getPrintQrCode();
            PrintManager.qrCodeContent = storage.AppSettings.getQrCodeContent();
            PrintManager.printRemark = storage.AppSettings.getPrintRemark();
            PrintManager.receiptPrintMode = storage.AppSettings.getReceiptPrintMode();

            PrintManager.labelPrintMode = storage.AppSettings.getLabelPrintMode();
            PrintManager.kitchenPrintCount = storage.AppSettings.getKitchenPrintCount();
            PrintManager.kitchenFontSize = storage.AppSettings.getKitchenFontSize();
            PrintManager.kitchenPaperWidth = storage.AppSettings.getKitchenPaperWidth();
            PrintManager.kitchenLineSpacing = storage.AppSettings.getKitchenLineSpacing();
            // The four fixed slots 0 to 3 are read here. The callback's getPrinterType reads the
            // same setting by an arbitrary printer uid.
            PrintManager.firstPrinterType = storage.AppSettings.getPrinterType(0);
            PrintManager.secondPrinterType = storage.AppSettings.getPrinterType(1);
            PrintManager.thirdPrinterType = storage.AppSettings.getPrinterType(2);
            PrintManager.fourthPrinterType = storage.AppSettings.getPrinterType(3);
            PrintManager.kitchenPrinterType = storage.AppSettings.getKitchenPrinterType();
            PrintManager.tableMode = AppConfig.tableMode;
            PrintManager.debugMode = AppConfig.debugMode;
            PrintManager.testMode = AppConfig.testMode;
            PrintManager.fileLogEnabled = AppConfig.fileLogEnabled;

            PrintManager.builtInPrinterModel = AppConfig.builtInPrinterModel;
            PrintManager.scaleEnabled = AppConfig.scaleEnabled;
            PrintManager.customerDisplayEnabled = AppConfig.customerDisplayEnabled;
            PrintManager.cashDrawerEnabled = AppConfig.cashDrawerEnabled;
            PrintManager.language = LocaleUtil.getLanguage();
            PrintManager.currencySymbol = AppConfig.currencySymbol;
            PrintManager.decimalDigits = AppConfig.decimalDigits;
            PrintManager.quantityDecimalDigits = AppConfig.quantityDecimalDigits;
            PrintManager.weightUnit = AppConfig.weightUnit;

            // These assign the session's list references, not copies. Changes made inside the same
            // lists are visible to PrintManager, but a list replaced later is not.
            PrintManager.usbInfos = AppSession.usbInfos;
            PrintManager.printerDevices = AppSession.printerDevices;

            PrintManager.takeoutEnabled = AppConfig.takeoutEnabled;
            PrintManager.labelTemplate = AppConfig.labelTemplate;
            PrintManager.kdsEnabled = AppConfig.kdsEnabled;
            PrintManager.tableServiceEnabled = AppConfig.tableServiceEnabled;
            // The stored setting counts extra copies, so one is added. For example, 0 extra gives
            // 1 receipt copy and 2 extra give 3.
            PrintManager.receiptCopies = AppConfig.extraReceiptCopies + 1;
            PrintManager.labelCopies = AppConfig.labelCopies;
            PrintManager.checkoutCopies = AppConfig.checkoutCopies;
            PrintManager.refundCopies = AppConfig.refundCopies;
            PrintManager.handoverCopies = AppConfig.handoverCopies;
            PrintManager.rechargeCopies = AppConfig.rechargeCopies;
            PrintManager.orderCopies = AppConfig.orderCopies;
            PrintManager.marketRegion = AppConfig.marketRegion;

            PrintManager.currentCashier = AppSession.currentCashier;
            PrintManager.isIMachineAp02 = "iMachineAP02".equalsIgnoreCase(AppConfig.flavor);
            // Six flavor strings, compared without regard to case, mark the self-service build
            // variants.
            PrintManager.isSelfServiceDevice = "selfRetail".equalsIgnoreCase(AppConfig.flavor)
                    || "abcpSelfRetail".equalsIgnoreCase(AppConfig.flavor)
                    || "zspotSelfRetail".equalsIgnoreCase(AppConfig.flavor)
                    || "guoquanSelfRetail".equalsIgnoreCase(AppConfig.flavor)
                    || "elc".equalsIgnoreCase(AppConfig.flavor)
                    || "selfhelpH5".equalsIgnoreCase(AppConfig.flavor);
            PrintManager.printImageEnabled = AppConfig.printImageEnabled;
            // Any one of several checks enables the SDK printer path: the manufacturer string, API
            // level 30 or above together with one flavor, the board name, a set of flavor names or
            // a flavor prefix, or AppConfig.isIminDevice().
            PrintManager.useSdkPrinter = android.os.Build.MANUFACTURER.equalsIgnoreCase("neostra")
                    || (android.os.Build.VERSION.SDK_INT >= 30 && AppConfig.flavor.equalsIgnoreCase("kybiopos"))
                    || boardName.equalsIgnoreCase("imin")
                    || AppConfig.flavor.equalsIgnoreCase("imin")
                    || AppConfig.flavor.equalsIgnoreCase("yimin")
                    || AppConfig.flavor.startsWith("valririoYimin")
                    || AppConfig.isIminDevice();
            // The board check is a case-sensitive substring match, while the flavor check ignores
            // case.
            PrintManager.isF700Device = boardName.contains("F700") || AppConfig.flavor.equalsIgnoreCase("ejtone");
            PrintManager.countryCode = LocaleUtil.getCountryCode();
            PrintManager.printTax = AppConfig.printTax;
            PrintManager.taxRate = AppConfig.taxRate;
            PrintManager.taxName = AppConfig.taxName;
            PrintManager.serviceFeeEnabled = AppConfig.serviceFeeEnabled;
            PrintManager.serviceFeeRate = AppConfig.serviceFeeRate;
            PrintManager.labelPaperWidth = storage.AppSettings.getLabelPaperWidth();
            PrintManager.labelPaperHeight = storage.AppSettings.getLabelPaperHeight();

            // the callbacks are only created once
            if (PrintManager.printerCallback != null) {
                // Every field above is still refreshed on each call. Only the callback
                // installation below is skipped once printerCallback exists.
                return;
            }

            // The callbacks read PrintManager, AppSession and AppConfig at call time, so later
            // runs of initPrinterSettings reach them without rebuilding them. The exception is
            // boardName, which isSpecialDevice captures from the first complete run.
            PrintManager.printerCallback = new PrinterCallback() {
                @Override
                public ArrayList<String> buildHeaderLines(PrintTextUtil printerUtil, boolean showCompanyTel) {
                    // Lines are assembled in a fixed order. The store address comes only when
                    // showCompanyTel is true, the phone number whenever one is present, then a
                    // divider if either was added. Last comes the custom ticket message, wrapped,
                    // or else the default welcome text, centred. With no user and no custom
                    // message, the result is just the centred welcome lines with no divider.
                    ArrayList<String> headerTextArr = new ArrayList<>();
                    if (AppSession.sdkUser != null) {
                        if (showCompanyTel) {
                            String address = AddressUtil.format(AppSession.sdkUser.getAddress());
                            if (address != null && !address.equals("")) {
                                // The label and value are joined with a full-width colon, then
                                // wrapped to the printer width by splitLines.
                                String addr = ManagerApp.getContext().getString(StringRes.address) + "：" + address;
                                headerTextArr.addAll(printerUtil.splitLines(addr));
                            }
                        }

                        String tel = AppSession.sdkUser.getTel();
                        if (tel != null && !tel.equals("")) {
                            String telStr = ManagerApp.getContext().getString(StringRes.tel) + "：" + tel;
                            headerTextArr.addAll(printerUtil.splitLines(telStr));
                        }
                    }

                    // The divider separates contact lines from the message, so it is skipped when
                    // neither address nor phone produced a line.
                    if (headerTextArr.size() > 0) {
                        headerTextArr.add(printerUtil.dividerLine());
                    }

                    String defaultMsg = ManagerApp.getContext().getString(StringRes.welcome);
                    // A missing userOption counts as an empty message, which leads to the default
                    // welcome text.
                    String printMessageInfo = (AppSession.userOption == null ? "" : AppSession.userOption.getTicketReceiptMessage());
                    if (printMessageInfo != null && !printMessageInfo.equals("")) {
                        headerTextArr.addAll(printerUtil.splitLines(printMessageInfo));
                    } else {
                        headerTextArr.addAll(printerUtil.centerLines(defaultMsg));
                    }

                    return headerTextArr;
                }

                @Override
                public ArrayList<String> buildCompanyLines(PrintTextUtil printerUtil) {
                    if (AppSession.sdkUser != null) {
                        // Without a user, an empty string is still passed through centerLines, so
                        // the caller always gets the helper's result rather than null.
                        return printerUtil.centerLines(AppSession.sdkUser.getCompany());
                    }
                    return printerUtil.centerLines("");
                }

                @Override
                public @Nullable
                List<PrintJobEntry> getPrintItems(BasePrinter printerData, long printerUid, int japRespType) {
                    // Returns the job classes a printer accepts, each paired with the printer uid
                    // it is tied to. Receipt printers are split by japRespType: 1 gives only the
                    // checkout receipt, 2 only the order receipt, 3 the kitchen ticket and
                    // summary, and any other value the long general list. Tag, sticker and all
                    // remaining printer classes get label jobs, with uid 3 mapped to 0.
                    List<PrintJobEntry> printerItems = new ArrayList<>(16);

                    if (printerData instanceof printengine.ReceiptPrinter) {

                        // Only kitchen responses (type 3) keep the caller's uid. For example, type
                        // 1 with uid 5 yields a single CheckoutReceiptJob entry with uid 0.
                        if (japRespType != 3)
                            printerUid = 0;

                        switch (japRespType) {
                            case 1:
                                printerItems.add(new PrintJobEntry(CheckoutReceiptJob.class, printerUid));
                                break;
                            case 2:
                                printerItems.add(new PrintJobEntry(OrderReceiptJob.class, printerUid));
                                break;
                            case 3:
                                printerItems.add(new PrintJobEntry(KitchenTicketJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.KitchenSummaryJob.class, printerUid));
                                break;
                            default:
                                // This branch is reached only when japRespType is not 3, so
                                // printerUid is already 0 here. These entries therefore carry the
                                // same uid as the explicit 0L entries further down.
                                printerItems.add(new PrintJobEntry(ShiftHandoverJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(RefundReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PrintTicketData.class, printerUid));
                                printerItems.add(new PrintJobEntry(RechargeReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(MemberCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CouponReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PassProductJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.DailyReportJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(SalesSummaryJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(StockTakeJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PurchaseOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(TransferOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(ReturnOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(ReservationJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(DepositReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(GiftCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.PointExchangeJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.CashInOutJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(TableBillJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PreCheckoutJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.AppointmentJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CustomerReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(InvoiceJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(DeliveryOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(WebOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(TakeoutOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(GuiderCommissionJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PromotionJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.QueueNumberJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(WaitingListJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.ProductRequestJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.ProductLossJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.ProcessingOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CustomerDebtJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(RepaymentJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CashierReportJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CategorySalesJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PaymentSummaryJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(OpenDrawerJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(TestPageJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.QrCodePaymentJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(MembershipUpgradeJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.CustomerDisplayJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(SelfServiceReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(TicketReprintJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.CashierShiftJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.ProductListJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(ComboProductJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(printjobs.MealCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(printjobs.PackageCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(printjobs.TimesCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(printjobs.StoredValueCardJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(printjobs.CardConsumeJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(printengine.FlowInJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(FlowOutJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(SupplierReturnJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(PriceTagJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(BarcodeSheetJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(CheckInJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(RoomBillJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(RentalReceiptJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(ServiceTicketJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(WholesaleOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(SampleOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PreOrderJob.class, printerUid));
                                printerItems.add(new PrintJobEntry(PickupOrderJob.class, printerUid));

                                printerItems.add(new PrintJobEntry(RawTextJob.class, 0L));
                                printerItems.add(new PrintJobEntry(ImageJob.class, 0L));

                                printerItems.add(new PrintJobEntry(CommandJob.class, 0L));
                                printerItems.add(new PrintJobEntry(FeedPaperJob.class, 0L));
                                printerItems.add(new PrintJobEntry(CutPaperJob.class, 0L));
                                printerItems.add(new PrintJobEntry(BeepJob.class, 0L));

                                // The checkout receipt joins the general list only when receipt
                                // print mode is 0. Otherwise it comes only from japRespType 1.
                                if (PrintManager.receiptPrintMode == 0) {
                                    printerItems.add(new PrintJobEntry(CheckoutReceiptJob.class, printerUid));
                                }

                                // With kitchen printer type 0, the kitchen ticket and summary are
                                // also routed through this receipt printer, under the fixed uid
                                // 10000L rather than 0.
                                if (PrintManager.kitchenPrinterType == 0) {
                                    printerItems.add(new PrintJobEntry(KitchenTicketJob.class, 10000L));
                                    printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.KitchenSummaryJob.class, 10000L));
                                }

                                break;
                        }
                    } else if (printerData instanceof TagPrinter) {
                        // Only uid 3 is remapped, to 0; any other uid is kept. For example, uid 3
                        // yields TagJob with 0, and uid 5 yields TagJob with 5.
                        if (printerUid == 3) {
                            printerUid = 0;
                        }
                        printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.TagJob.class, printerUid));
                    } else if (printerData instanceof StickerPrinter) {
                        if (printerUid == 3) {
                            printerUid = 0;
                        }
                        printerItems.add(new PrintJobEntry(StickerJob.class, printerUid));
                    } else {
                        // Printers that are neither receipt, tag nor sticker printers fall here
                        // and get the full set of label jobs, with the same uid 3 to 0 rule.
                        if (printerUid == 3) {
                            printerUid = 0;
                        }

                        printerItems.add(new PrintJobEntry(PriceLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(WeighLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(ProductLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(StickerJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.CupLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(OrderLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(ShelfLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.TagJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(DeliveryLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(BatchLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(TemplateLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(AssetLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(MemberLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(ExpiryLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(CustomLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(PackageLabelJob.class, printerUid));
                        printerItems.add(new PrintJobEntry(CustomLabelJob.class, printerUid));
                    }
                    return printerItems;
                }

                @Override
                public @Nullable
                List<PrintJobEntry> getKitchenItems(int orderType, int printType, int japRespType, long printerUid) {
                    // Chooses jobs for a kitchen-side request. For orderType 0, the same
                    // japRespType rules as receipt printers apply, except that type 3 with
                    // printType 1 yields only the KitchenOrder entry; unknown response types give
                    // an empty list. For orderType 1 or 2, a single label entry is returned with
                    // the uid unchanged. Any other orderType returns an empty list.
                    List<PrintJobEntry> printerItems = new ArrayList<>(4);
                    if (orderType == 0) {
                        if (japRespType != 3)
                            printerUid = 0;
                        switch (japRespType) {
                            case 1:
                                printerItems.add(new PrintJobEntry(CheckoutReceiptJob.class, printerUid));
                                break;
                            case 2:
                                printerItems.add(new PrintJobEntry(OrderReceiptJob.class, printerUid));
                                break;
                            case 3:
                                // printType 1 selects the single KitchenOrder entry. Any other
                                // value gets ticket, summary and kitchen order receipt together.
                                if (printType == 1) {
                                    printerItems.add(new PrintJobEntry(KitchenOrder.class, printerUid));
                                } else {
                                    printerItems.add(new PrintJobEntry(KitchenTicketJob.class, printerUid));
                                    printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.KitchenSummaryJob.class, printerUid));
                                    printerItems.add(new PrintJobEntry(KitchenOrderReceiptJob.class, printerUid));
                                }

                                break;
                            default:
                                break;
                        }
                    } else if (orderType == 1
                            || orderType == 2) {
                        // For example, orderType 1 with japRespType 4 yields TagJob, while
                        // japRespType 2 yields ProductLabelJob. The uid is kept in both cases.
                        if (japRespType != 4) {
                            printerItems.add(new PrintJobEntry(ProductLabelJob.class, printerUid));
                        } else {
                            printerItems.add(new PrintJobEntry(cn.valririo.www.hardware.printer.oject.TagJob.class, printerUid));
                        }
                    }
                    return printerItems;
                }

                @Override
                public String toPlainText(String sourceText) {
                    return ValueConverter.convert(sourceText);
                }

                @Override
                public void saveBleDevice(BleDeviceExt data) {
                    BleDeviceTable.INSTANCE.save(data);
                }

                @Override
                public ArrayList<BleDeviceExt> loadBleDevices(long uid, boolean isVersion3) {
                    // Both filters are passed as strings. For example, uid 42 with isVersion3 true
                    // queries with arguments "42" and "1".
                    return BleDeviceTable.INSTANCE.query("targetUid=? AND isVersion3=?", new String[]{uid + "", isVersion3 ? "1" : "0"});
                }

                @Override
                public int getPrinterType(long printerUid) {
                    // Looks up the stored printer type by uid, the same setting that fills the
                    // four slot fields above.
                    return storage.AppSettings.getPrinterType(printerUid);
                }
            };

            // Lets the engine check for cached image files and write bitmaps through the app's
            // storage helpers.
            PrinterCallback.imageSaver = new PrinterImageSaver() {
                @Override
                public boolean isFileReady(String filePath) {
                    return storage.StoragePaths.exists(filePath);
                }

                @Override
                public void saveImage(Bitmap bitmap, String path) {
                    BitmapUtil.save(bitmap, path);
                }
            };

            // Lets the engine turn bitmaps into printer bytes at a given width, load images capped
            // by width, and convert them to monochrome.
            PrinterCallback.bitmapHelper = new PrinterBitmapHelper() {
                @Override
                public @NonNull
                byte[] toBytes(Bitmap bitmap, int width, String arg) {
                    return new BitmapEncoder().encode(bitmap, width, arg);
                }

                @Override
                public Bitmap loadBitmap(String path, int maxWidth, int bitCount) {
                    return BitmapUtil.decodeFile(path, maxWidth, bitCount);
                }

                @Override
                public @NonNull
                Bitmap toMonochrome(Bitmap img) {
                    return BitmapConverter.toMonochrome(img);
                }
            };

            // Routes engine logging. Debug and error messages go to AppLogger when file logging is
            // on and to the plain logger otherwise; logPlain always uses the plain logger. Log
            // files and timestamps go through LogFileWriter.
            PrinterCallback.logger = new PrinterLogger() {
                @Override
                public void logDebug(Object... msg) {
                    // The flag is read at each call, so a later initPrinterSettings that changes
                    // fileLogEnabled switches the routing without rebuilding this object.
                    if (PrintManager.fileLogEnabled) {
                        AppLogger.getInstance().debug(msg);
                    } else {
                        logging.Logger.log(msg);
                    }
                }

                @Override
                public void logError(Object... msg) {
                    if (PrintManager.fileLogEnabled) {
                        AppLogger.getInstance().info(msg);
                    } else {
                        logging.Logger.log(msg);
                    }
                }

                @Override
                public void logPlain(Object... msg) {
                    logging.Logger.log(msg);
                }

                @Override
                public void writeLog(String content) {
                    storage.LogFileWriter.write(content);
                }

                @Override
                public void saveLogTime() {
                    // Stores the current date-time string as the log timestamp.
                    storage.LogFileWriter.saveTime(ClickThrottle.getDateTimeString());
                }

                @Override
                public void reportStatus() {
                    // Reports a fixed event id with no extra data. reportCode below sends a second
                    // fixed id with the engine's code as its value.
                    EventReporter.getInstance().report(11000013L, null);
                }

                @Override
                public void reportCode(int code) {
                    EventReporter.getInstance().reportWithValue(11000014L, code, null);
                }
            };

            PrinterCallback.barcodeEncoder = new BarcodeEncoderHelper() {
                @Override
                public Bitmap createQrCode(String content, int size) {
                    Bitmap bitmap;
                    // Encodes with the low error-correction level at the requested size. A
                    // WriterException is printed and turned into a null return, so callers must
                    // handle null.
                    try {
                        bitmap = new QRCodeEncoder(content, size,
                                BarcodeFormat.QR_CODE, ErrorCorrectionLevel.L, 0)
                                .encodeAsBitmap();
                    } catch (WriterException e) {
                        bitmap = null;
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                @Override
                public Bitmap encodeDefault(String content) {
                    // The remaining methods delegate straight to the quick EAN and QR encoders.
                    // encodeDefault uses the encoder's own sizes, and the others pass width,
                    // height or paint through.
                    return QuickEANEncoder.encodeBarcode(content);
                }

                @Override
                public Bitmap encodeBarcode(String content, int width, int height, boolean b) {
                    return QuickEANEncoder.encodeBarcode(content, width, height, b);
                }

                @Override
                public Bitmap encodeBarcodeWithText(String content, int width, int height, boolean b, TextPaint paint) {
                    return QuickEANEncoder.encodeBarcodeWithText(content, width, height, b, paint);
                }

                @Override
                public Bitmap encodeQrWithSize(String content, int barcodeHeight) {
                    return QuickQRcodeEncoder.encodeQrCode(content, barcodeHeight);
                }

                @Override
                public int getQrWidth() {
                    return QuickQRcodeEncoder.getQrWidth();
                }

                @Override
                public int getQrHeight() {
                    return QuickQRcodeEncoder.getQrHeight();
                }

                @Override
                public boolean isAsciiPrintable(String content) {
                    return QuickEANEncoder.isAsciiPrintable(content);
                }
            };

            // Backs the engine's job queue and device records with the app's tables: print jobs in
            // PrinterJobTable, cloud printers in CloudPrinterTable and USB printers in
            // UsbPrinterTable.
            PrinterCallback.deviceCallback = new PrinterDeviceCallback() {
                @Override
                public void stopJobs() {
                    // Stopping jobs clears the whole stored job table, not just the running job.
                    PrinterJobTable.getInstance().clear();
                }

                @Override
                public void addJob(SdkPrinterJob sdkPrinterJob) {
                    PrinterJobTable.getInstance().insert(sdkPrinterJob);
                }

                @Override
                public List<SdkPrinterJob> queryJobs(String sqlWhere, String[] selectionArgs) {
                    return PrinterJobTable.getInstance().query(sqlWhere, selectionArgs);
                }

                @Override
                public void updateJob(SdkPrinterJob sdkPrinterJob) {
                    PrinterJobTable.getInstance().update(sdkPrinterJob);
                }

                @Override
                public ArrayList<SdkCloudPrinter> queryCloudPrinters(String sqlWhere, String[] selectionArgs) {
                    return CloudPrinterTable.getInstance().query(sqlWhere, selectionArgs);
                }

                @Override
                public void saveCloudPrinter(SdkCloudPrinter printer) {
                    CloudPrinterTable.getInstance().save(printer);
                }

                @Override
                public void saveUsbInfo(UsbPrinterRecord usbInfo) {
                    UsbPrinterTable.getInstance().save(usbInfo);
                }

                @Override
                public String getUsbDeviceName(UsbDevice usbDevice) {
                    return UsbDeviceUtil.getDeviceName(usbDevice);
                }

                @Override
                public List<String> getSerialPorts() {
                    // Returns a single serial path only on one brand whose model contains "D3".
                    // Every other device gets an empty list.
                    List<String> serialPorts = new ArrayList<>(4);
                    if ("SUNMI".equals(android.os.Build.BRAND)) {
                        if (android.os.Build.MODEL != null && android.os.Build.MODEL.contains("D3")) {
                            serialPorts.add("/dev/ttyHS1");
                        }
                    }
                    return serialPorts;
                }
            };

            // Connects engine events to the app: broadcasts go through the app context, background
            // work through BackgroundExecutor, and toasts, device, init, drawer and setting events
            // through the bus.
            PrinterCallback.eventCallback = new PrinterEventCallback() {
                @Override
                public void sendIntent(Intent intent) {
                    ManagerApp.getContext().sendBroadcast(intent);
                }

                @Override
                public void runBackground(Runnable runnable) {
                    BackgroundExecutor.getInstance().execute(runnable);
                }

                @Override
                public void postToastMessage(String msg) {
                    BusProvider.getInstance().post(new ToastEvent(msg));
                }

                @Override
                public void postToast(int arg1, int arg2) {
                    // The toast event is built as type 1 with the arguments stored as strings in
                    // swapped order. For example, arg1 5 and arg2 7 give data1 "7" and data2 "5".
                    ToastEvent toastEvent = new ToastEvent(1);
                    toastEvent.setData1(arg2 + "");
                    toastEvent.setData2(arg1 + "");
                    BusProvider.getInstance().post(toastEvent);
                }

                @Override
                public boolean isSpecialDevice() {
                    // boardName is the local captured when this object was built. The flavor, in
                    // contrast, is read at call time.
                    return boardName.equalsIgnoreCase("HT326")
                            || AppConfig.flavor.equals("HcdPosCashBox");
                }

                @Override
                public boolean postDeviceEvent(BasePrinter printerData, int connectType, String deviceName) {
                    // With that device flag set, nothing is recorded or posted and the engine gets
                    // false.
                    if (PrintManager.isSunmiRockchip) {
                        return false;
                    }
                    DeviceEvent deviceEvent = new DeviceEvent();
                    // Device kind 0 is set for every event built here. Name, index and display
                    // name come from the printer, while the type and message come from the engine.
                    deviceEvent.setDevice(0);
                    deviceEvent.setDeviceName(printerData.getName());
                    deviceEvent.setType(connectType);
                    deviceEvent.setIndex(printerData.getIndex());
                    deviceEvent.setMsg(deviceName);
                    deviceEvent.setShowName(printerData.getShowName());
                    // Session device state is updated before the event goes onto the bus, so the
                    // stored state already holds the new value when the event is posted.
                    AppSession.updateDeviceState(deviceEvent);
                    postBusEvent(deviceEvent);
                    return true;
                }

                @Override
                public void postBusEvent(Object object) {
                    BusProvider.getInstance().post(object);
                }

                @Override
                public void postInit() {
                    InitEvent event = new InitEvent();
                    // Every init event posted from here uses type 0.
                    event.setType(0);
                    BusProvider.getInstance().post(event);
                }

                @Override
                public void postOpenDrawer() {
                    // The open-drawer request is logged before it is posted to the bus.
                    AppLogger.getInstance().info("PrinterConfigManager openDrawerEvent()");
                    BusProvider.getInstance().post(new OpenDrawerEvent());
                }

                @Override
                public Point getPreviewSize() {
                    int orderWidth;
                    int orderHeight;
                    // Two flavors get a 700 by 400 preview area. Every other flavor gets 300 by
                    // 300.
                    if ("elc".equalsIgnoreCase(AppConfig.flavor)
                            || "selfhelpH5".equalsIgnoreCase(AppConfig.flavor)) {
                        orderWidth = 700;
                        orderHeight = 400;
                    } else {
                        orderWidth = 300;
                        orderHeight = 300;
                    }
                    return new Point(orderWidth, orderHeight);
                }

                @Override
                public void postSetting(int functionType, long printerUid, int value) {
                    // Packs the engine's setting change into a SettingEvent: the function type,
                    // the printer uid and an integer value.
                    SettingEvent event = new SettingEvent();
                    event.setType(functionType);
                    event.setUid(printerUid);
                    event.setValueInt(value);
                    BusProvider.getInstance().post(event);
                }
            };
        }
    }
}
