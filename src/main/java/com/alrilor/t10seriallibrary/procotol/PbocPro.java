/*
 * Drives card checks on a serial-attached reader and runs native PBOC calls from Android
 * background tasks. checkCardQPboc and checkCard each start one polling task. The task exchanges
 * command codes with SerialManager's controller and parses track or chip data from the replies. It
 * hands a nine-element result array to onPostExecute, which forwards it to the stored
 * OnCheckCardListener on the main thread. Both polls share the running flag, the amount and the
 * listener fields with cancelOperation, which stops a poll by clearing running. execute runs one
 * named native command in a CommandTask and returns its output as a JSON string through the
 * onPBOCListener, which must be set first.
 */
package com.alrilor.t10seriallibrary.procotol;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.alrilor.pboc.JNIAlrilorPboc;
import com.alrilor.t10seriallibrary.SerialManager;
import com.alrilor.t10seriallibrary.inter.OnCheckCardListener;
import com.alrilor.t10seriallibrary.procotol.inter.onPBOCListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public  class PbocPro {
    /**
     * 底层交互代码
     */
    private JNIAlrilorPboc pbocNative = new JNIAlrilorPboc();
    /**
     * 快速pboc的异步
     */
    private QpbocCheckTask qpbocTask;
    /**
     * 接触式pboc的异步
     */
    private CheckCardTask checkCardTask;
    /**
     * 当前交易的金额
     */
    private int amount;
    /**
     * 异步是否运行
     */
    private boolean running;
    /**
     * iccard info and txdetail interface
     */
    private onPBOCListener resultListener;
    /**
     * 刷卡的返回监听
     */
    private OnCheckCardListener cardListener;

    public void setOnPBOCListener(onPBOCListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @param cardListener 回调
     * @param amount       要交易的金额
     */
    public void checkCardQPboc(OnCheckCardListener cardListener, int amount) {
        // Listener and amount are replaced even when a poll is already running; that running task
        // then reports to this listener and uses this amount.
        this.cardListener = cardListener;
        this.amount = amount;
        if (qpbocTask == null) {
            qpbocTask = new QpbocCheckTask();
            // running is raised before execute so the background loop, which ends once it sees the
            // flag false, keeps polling.
            running = true;
            qpbocTask.execute();
        }
    }

    /**
     * @param cardListener 回调
     * @param amount       要交易的金额
     */
    public void checkCard(OnCheckCardListener cardListener, int amount) {
        this.cardListener = cardListener;
        this.amount = amount;
        // A second call while a contact poll runs starts nothing; the existing poll picks up the
        // new listener and amount.
        if (checkCardTask == null) {
            checkCardTask = new CheckCardTask();
            running = true;
            checkCardTask.execute();
        }
    }

    /**
     * 取消认证
     */
    public void cancelOperation() {
        // Clearing running makes the active poll stop at the end of its current pass and return
        // null, since every result path also requires running to be true.
        running = false;
        // Only the contactless task reference is cleared here, so checkCardQPboc can start a fresh
        // task at once; checkCardTask is cleared only by its own onPostExecute.
        qpbocTask = null;
        // Reports a failed read with empty strings right away; cardListener must already have been
        // set by a check call, or this throws NullPointerException.
        cardListener.onCheckCard(false, false, "", "", "", "", false, "", "");
    }

    /**
     * pboc 命令
     */
    public void execute(String... cmd) {
        // Each call creates a new CommandTask; the arguments are the command name followed by the
        // inputs that runNativeCommand reads for that name.
        new CommandTask().execute(cmd);
    }

    /**
     * Raw AsyncTask that runs one native PBOC command off the main thread and delivers its JSON
     * string to resultListener.
     */
    final class CommandTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object... params) {
            // The cast holds because the String varargs array given to execute is passed through
            // unchanged as params.
            return runNativeCommand((String[]) params);
        }

        @Override
        protected final void onPostExecute(Object o) {
            String res = (String) o;
            super.onPostExecute(res);
            // Runs on the main thread; an empty string here means an unknown command name or a
            // JSON build failure.
            resultListener.onResult(res);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Dispatches on cmd[0] to one native call, passing each later argument as a char array
         * plus preallocated char buffers for the outputs. ICCardInfo reads cmd[1] and cmd[2],
         * GetTxDetail reads cmd[1], GenARQC reads cmd[1] to cmd[3], and ARPCExeICScript reads
         * cmd[1] to cmd[5]. Fewer arguments throw ArrayIndexOutOfBoundsException on the background
         * thread. A return code of 0 means success; every branch's JSON carries ErrMsg, and on
         * failure the main output fields become empty strings.
         */
        private String runNativeCommand(String... cmd) {

            // Stays -1, which every branch treats as failure, if the native call is skipped.
            int res = -1;
            String json = "";

            if (cmd[0].equals("ICCardInfo")) {
                // Buffer sizes bound what the native layer can write; slots it does not fill stay
                // as null characters.
                char[] CardInfo = new char[1024];
                char[] iCType = new char[50];
                char[] AppData = new char[1024 * 8];
                char[] ErrMsg = new char[256];

                JSONObject finalObject = new JSONObject();
                if (pbocNative != null) {
                    res = pbocNative.jniDcGetICCardInfo(cmd[1].toCharArray(), cmd[2].toCharArray(), CardInfo, iCType, AppData, ErrMsg);
                }
                if (res == 0) {
                    try {
                        // trim removes every leading and trailing character at or below U+0020,
                        // which includes the null characters left in the unwritten part of each
                        // buffer.
                        finalObject.put("AppData", String.valueOf(AppData).trim());
                        finalObject.put("CardInfo", String.valueOf(CardInfo).trim());
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON failure returns an empty string, the same value an unknown
                        // command produces.
                        return "";
                    }
                    json = finalObject.toString();
                } else {
                    try {
                        finalObject.put("AppData", String.valueOf(AppData).trim());
                        // On a non-zero code CardInfo is blanked, while AppData, iCType and ErrMsg
                        // are still reported so callers can read the native error text.
                        finalObject.put("CardInfo", "");
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                }

            } else if (cmd[0].equals("GetTxDetail")) {

                char[] TxDetail = new char[1024 * 4];
                char[] iCType = new char[50];
                char[] ErrMsg = new char[256];

                JSONObject finalObject = new JSONObject();
                if (pbocNative != null) {
                    // TxDetail is the only output dropped when this native call fails.
                    res = pbocNative.jniDcGetTxDetail(cmd[1].toCharArray(), TxDetail, iCType, ErrMsg);
                }
                if (res == 0) {
                    try {
                        finalObject.put("TxDetail", String.valueOf(TxDetail).trim());
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                } else {
                    try {
                        finalObject.put("TxDetail", "");
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                }

            } else if (cmd[0].equals("GenARQC")) {

                char[] ARQC = new char[1024];
                char[] ARQCLen = new char[50];
                char[] Field60 = new char[256];
                char[] iCType = new char[50];
                char[] ErrMsg = new char[256];


                JSONObject finalObject = new JSONObject();
                if (pbocNative != null) {
                    // cmd[1] to cmd[3] are the three inputs; on failure aRQC, aRQCLen and Field60
                    // are all blanked.
                    res = pbocNative.jniDcGenARQC(cmd[1].toCharArray(), cmd[2].toCharArray(), cmd[3].toCharArray(), ARQC, ARQCLen, Field60, iCType, ErrMsg);
                }
                if (res == 0) {
                    try {
                        finalObject.put("aRQC", String.valueOf(ARQC).trim());
                        finalObject.put("aRQCLen", String.valueOf(ARQCLen).trim());
                        finalObject.put("Field60", String.valueOf(Field60).trim());
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                } else {
                    try {
                        finalObject.put("aRQC", "");
                        finalObject.put("aRQCLen", "");
                        finalObject.put("Field60", "");
                        finalObject.put("iCType", String.valueOf(iCType).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                }


            } else if (cmd[0].equals("ARPCExeICScript")) {

                char[] tC = new char[1024];
                char[] ScriptResult = new char[512];
                char[] ErrMsg = new char[256];


                JSONObject finalObject = new JSONObject();
                if (pbocNative != null) {
                    // Five inputs are passed here; on failure only tC is blanked and ScriptResult
                    // is kept.
                    res = pbocNative.jniDcARPCExeICScript(cmd[1].toCharArray(), cmd[2].toCharArray(), cmd[3].toCharArray(), cmd[4].toCharArray(), cmd[5].toCharArray(), tC, ScriptResult, ErrMsg);
                }
                if (res == 0) {
                    try {
                        finalObject.put("tC", String.valueOf(tC).trim());
                        finalObject.put("ScriptResult", String.valueOf(ScriptResult).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                } else {
                    try {
                        finalObject.put("tC", "");
                        finalObject.put("ScriptResult", String.valueOf(ScriptResult).trim());
                        finalObject.put("ErrMsg", String.valueOf(ErrMsg).trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                    json = finalObject.toString();
                }
            } else {
                // Any other command name yields an empty string for resultListener.
                json = "";
            }
            return json;
        }
    }

    /**
     * 快速PBOC异步
     */
    final class QpbocCheckTask extends AsyncTask<Object, Object, Object[]> {
        /**
         * Runs the contactless poll on a worker thread; the returned array, or null, goes to
         * onPostExecute on the main thread.
         */
        @Override
        protected final Object[] doInBackground(Object... params) {
            return pollQpbocResult();
        }

        @Override
        protected final void onPostExecute(Object[] res) {
            super.onPostExecute(res);
            try {
                // A non-null array is forwarded element by element. Indexes 0, 1 and 6 are
                // Booleans, 2 to 5 are strings or null, and 7 and 8 are strings that are non-null
                // in every array the poll returns.
                if (res != null) {
                    cardListener.onCheckCard((Boolean) res[0], (Boolean) res[1], res[2] == null ? null : String.valueOf(res[2])//cardNo
                            , res[3] == null ? null : String.valueOf(res[3])//track1
                            , res[4] == null ? null : String.valueOf(res[4])//track2
                            , res[5] == null ? null : String.valueOf(res[5])//track3
                            , (Boolean) res[6]
                            , String.valueOf(res[7])//secondTrackData
                            , String.valueOf(res[8]));
                    // When the success flag at index 1 is false, command 0702 is also sent to the
                    // reader after the listener call.
                    if (!(Boolean) res[1]) {
                        SerialManager.getController().sendCommand("0702", 5);
                    }
                } else {
                    // Null means timeout, cancellation or a caught exception; command 0702 is sent
                    // first and then a failed read is reported.
                    SerialManager.getController().sendCommand("0702", 5);
                    cardListener.onCheckCard(true, false, null, null, null, null, false, "", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException from either 0702 send is reported to the listener as a failed
                // read.
                cardListener.onCheckCard(true, false, null, null, null, null, false, "", "");
            } finally {
                // Cleared in finally so checkCardQPboc can start a new poll whatever the outcome.
                qpbocTask = null;
            }
        }

        /**
         * Polls the reader until a result is built, running goes false, or the 6000 ms budget is
         * spent, returning null in the last two cases. Each pass sends 0300 with parameter 00. A
         * 0302 reply leads to 0401 with 52; a 0402 reply to that leads to a 0703 track read, and a
         * 0000 reply leads to the chip debit. A 0000 reply to 0300 goes to the chip debit
         * directly, and other replies at either step fail.
         */
        private Object[] pollQpbocResult() {
            // Budget in milliseconds; each pass subtracts its own elapsed time, including the 100
            // ms sleep, so the loop gives up after about six seconds in total. For example, a 250
            // ms pass leaves 5750.
            int timeout = 6000;
            for (; ; ) {
                // Taken at the top of each pass rather than once, because timeout itself shrinks
                // at the end of each pass.
                long startTime = SystemClock.elapsedRealtime();
                try {
                    String dat = SerialManager.getController().sendCommandWithPara("0300", "00", 5);
                    String com = new JSONObject(dat).getString("com");
                    if (com.equals("0302")) {
                        dat = SerialManager.getController().sendCommandWithPara("0401", "52", 5);
                        com = new JSONObject(dat).getString("com");
                        if (com.equals("0402")) {

                            // The track data comes back in the para field of this reply.
                            dat = SerialManager.getController().sendCommand("0703", 5);
                            JSONObject trackDatas=new JSONObject(dat);
                            com=trackDatas.getString("com");
                            // Tracks are parsed only while running is still true. After
                            // cancellation, a 0000 reply falls through the later branches without
                            // returning, and the loop ends with null.
                            if (com.equals("0000") && running) {
                                // para holds three length-prefixed hex tracks
                                String trackData = trackDatas.getString("para");
                                // Each track has a two-character length prefix; hexToInt of it,
                                // shifted left by one, gives the track's length in characters. A
                                // prefix that hexToInt reads as 5 gives a size of 10.
                                int track1_size = SerialManager.hexToInt(trackData.substring(0, 2)) << 1;
                                // The second prefix sits right after track 1's data at 2 +
                                // track1_size; the third sits after track 2's data at 4 +
                                // track1_size + track2_size.
                                int track2_size = SerialManager
                                        .hexToInt(trackData.substring(2 + track1_size, 2 + track1_size + 2)) << 1;
                                int track3_size = SerialManager
                                        .hexToInt(trackData.substring(2 + 2 + track1_size + track2_size, 2 + 2 + track1_size + track2_size + 2)) << 1;
                                // Offsets traced with track1_size 0 and track2_size 10: track 1 is
                                // empty, track 2 spans 4 to 14 (1 + 3 covers both earlier
                                // prefixes), and track 3 starts at 16 after its prefix at 14 to
                                // 16. Data shorter than the prefixes claim throws
                                // IndexOutOfBoundsException, which ends the poll.
                                String track1 = track1_size == 0 ? "" : trackData.substring(2, 2 + track1_size);
                                String track2 = track2_size == 0 ? "" : trackData
                                        .substring(1 + 3 + track1_size, 1 + 3 + track1_size + track2_size);//secondTrackData
                                String track3 = track3_size == 0 ? "" : trackData
                                        .substring(1 + 2 + 3 + track1_size + track2_size, 1 + 2 + 3 + track1_size + track2_size + track3_size);
                                //------------找到读卡器读取成功的指标，然后返回每一项的值
                                running = false;
                                String trackString1 = "";
                                String trackString2 = "";
                                String trackString3 = "";
                                if (!track1.equals("")) {
                                    // Non-empty tracks are converted from hex to text; empty ones
                                    // stay empty strings.
                                    trackString1 = SerialManager.hexToText(track1);
                                }
                                if (!track2.equals("")) {
                                    trackString2 = SerialManager.hexToText(track2);
                                }
                                if (!track3.equals("")) {
                                    trackString3 = SerialManager.hexToText(track3);
                                }
                                String uid = "";
                                if (!trackString2.equals("")) {
                                    // The card number is the track 2 text before the first '=',
                                    // minus its first character; for example "X1234=5678" gives
                                    // "1234". A track 2 that starts with '=' throws here, and the
                                    // poll returns null.
                                    uid = trackString2.split("=")[0].substring(1);
                                }
                                // Swipe result: index 6 is false and indexes 7 and 8 are empty.
                                return new Object[]{true, true, uid, trackString1, trackString2, trackString3, false, "", ""};
                            } else if (!com.equals("0703") && !com.equals("0704")) {
                                // 0705 keeps polling
                                if (!com.equals("0705") && running) {
                                    // Any reply other than 0000, 0703, 0704 or 0705 ends the poll
                                    // with a failed read.
                                    running = false;
                                    return new Object[]{true, false, null, null, null, null, false, "", ""};
                                }
                            } else {
                                // For 0703 or 0704 the reader is sent 0701; a 0000 reply keeps
                                // polling, and any other reply fails the read.
                                dat = SerialManager.getController().sendCommand("0701", 5);
                                com = new JSONObject(dat).getString("com");
                                if (!com.equals("0000") && running) {
                                    running = false;
                                    return new Object[]{true, false, null, null, null, null, false, "", ""};
                                }
                            }
                        } else if (com.equals("0000") && running) {
                            // Before the debit, 0702 is sent to the reader; only an IOException
                            // from it changes the flow.
                            dat = SerialManager.getController().sendCommand("0702", 5);
                            // An empty char array is passed as the first debit argument.
                            char[] res = "".toCharArray();
                            String str = String.valueOf(amount);
                            int slen = str.length();
                            // Left-pads the amount with zeros to 12 characters, so 1500 becomes
                            // 000000001500. An int has at most 11 characters including its sign,
                            // so padding always runs.
                            if (slen < 12) {
                                for (int i = 0; i < 12 - slen; i++) {
                                    str = "0" + str;
                                }
                            }
                            char[] P2 = str.toCharArray();
                            char[] DebitData = new char[1024];
                            char[] iCType = new char[50];
                            char[] ErrMsg = new char[256];
                            int result = -1;
                            if (pbocNative != null) {
                                result = pbocNative.jniDcQpbocDebit(res, P2, DebitData, iCType, ErrMsg);
                            }
                            if (result == 0) {
                                String debit = String.valueOf(DebitData);
                                // a zero length at 4..6 puts the fields at offset 10, otherwise at 22
                                int lengthStart = (SerialManager.hexToInt(debit.substring(4, 6)) << 1 == 0) ? 10 : 22;
                                // The two characters before lengthStart hold the first field's
                                // length; doubled, it gives the F9F26 width, and replace then
                                // removes every 'F' character from that value.
                                int size = SerialManager.hexToInt(debit.substring(lengthStart - 2, lengthStart)) << 1;
                                String F9F26 = debit.substring(lengthStart, lengthStart + size).replace("F", "");
                                // Walk traced with lengthStart 22 and a size of 16: F9F26 spans 22
                                // to 38, and adding size + 4 skips four characters to reach 42,
                                // whose two characters give the 5A length. With len 16, f_5A spans
                                // 44 to 60, and two more characters are skipped to 62 for the 55
                                // length prefix.
                                lengthStart += size + 4;
                                int len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_5A = debit.substring(lengthStart, lengthStart + len);
                                lengthStart += len + 2;
                                len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_55 = debit.substring(lengthStart, lengthStart + len);
                                // Unlike the earlier fields, no characters are skipped between
                                // f_55 and the f_57 length prefix.
                                lengthStart += len;
                                len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_57 = debit.substring(lengthStart, lengthStart + len);
                                if (running) {
                                    running = false;
                                    // Chip result: index 2 is F9F26, 4 is f_55, 6 is true, 7 is
                                    // f_57 and 8 is f_5A, while 3 and 5 are empty.
                                    return new Object[]{true, true, F9F26, "", f_55, "", true, f_57, f_5A};
                                }
                            } else if (running) {
                                running = false;
                                // A non-zero debit code fails the read with index 6 true.
                                return new Object[]{true, false, null, null, null, null, true, "", ""};
                            }
                        } else {
                            if (running) {
                                running = false;
                                // A reply to 0401 other than 0402 or 0000 fails with index 6 true.
                                return new Object[]{true, false, null, null, null, null, true, "", ""};
                            }
                        }
                    } else if (com.equals("0000") && running) {
                        // A 0000 reply to 0300 runs the same debit without 0401, but the parse
                        // below always starts at offset 22 instead of testing characters 4 to 6.
                        dat = SerialManager.getController().sendCommand("0702", 5);
                        char[] res = "".toCharArray();
                        String str = String.valueOf(amount);
                        int slen = str.length();
                        if (slen < 12) {
                            for (int i = 0; i < 12 - slen; i++) {
                                str = "0" + str;
                            }
                        }
                        char[] P2 = str.toCharArray();
                        char[] DebitData = new char[1024];
                        char[] iCType = new char[50];
                        char[] ErrMsg = new char[256];
                        int result = -1;
                        if (pbocNative != null) {
                            result = pbocNative.jniDcQpbocDebit(res, P2, DebitData, iCType, ErrMsg);
                        }
                        if (result == 0) {
                            String debit = String.valueOf(DebitData);
                            int lengthStart = 22;
                            int size = SerialManager.hexToInt(debit.substring(lengthStart - 2, lengthStart)) << 1;
                            String F9F26 = debit.substring(lengthStart, lengthStart + size).replace("F", "");
                            lengthStart += size + 4;
                            int len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                            lengthStart += 2;
                            String f_5A = debit.substring(lengthStart, lengthStart + len);
                            lengthStart += len + 2;
                            len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                            lengthStart += 2;
                            String f_55 = debit.substring(lengthStart, lengthStart + len);
                            lengthStart += len;
                            len = SerialManager.hexToInt(debit.substring(lengthStart, lengthStart + 2)) << 1;
                            lengthStart += 2;
                            String f_57 = debit.substring(lengthStart, lengthStart + len);
                            if (running) {
                                running = false;
                                return new Object[]{true, true, F9F26, "", f_55, "", true, f_57, f_5A};
                            }
                        } else if (running) {
                            running = false;
                            return new Object[]{true, false, null, null, null, null, true, "", ""};
                        }
                    } else {
                        if (running) {
                            running = false;
                            // Any other reply to 0300 fails with index 6 false.
                            return new Object[]{true, false, null, null, null, null, false, "", ""};
                        }
                    }
                } catch (IOException e1) {
                    // Caught exceptions clear running, so after the finally sleep the loop returns
                    // null and onPostExecute reports a failed read.
                    running = false;
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    running = false;
                    e2.printStackTrace();
                } catch (IndexOutOfBoundsException e3) {
                    running = false;
                    e3.printStackTrace();
                } finally {
                    // finally runs even when a result is being returned, so every pass and every
                    // return waits 100 ms.
                    SystemClock.sleep(100);
                }
                // Remaining budget is the old budget minus this pass's time; with 6000 and a 130
                // ms pass, 5870 remains for the next pass.
                int ellapse =
                        (int) (timeout - (SystemClock.elapsedRealtime() - startTime));
                if (ellapse <= 0) {
                    // Running out of time is handled like cancellation, through the shared flag.
                    running = false;
                }
                if (!running) {
                    return null;
                }
                timeout = ellapse;
            }
        }
    }

    /**
     * 接触式PBOC的异步
     */
    final class CheckCardTask extends AsyncTask<Object, Object, Object[]> {
        /**
         * Runs the contact poll on a worker thread; onPostExecute handles the result the same way
         * as the contactless task and then clears checkCardTask.
         */
        @Override
        protected final Object[] doInBackground(Object... params) {
            return pollCheckCard();
        }

        @Override
        protected final void onPostExecute(Object[] res) {
            super.onPostExecute(res);
            try {
                if (res != null) {
                    cardListener.onCheckCard((Boolean) res[0], (Boolean) res[1], res[2] == null ? null : String.valueOf(res[2])//cardNo
                            , res[3] == null ? null : String.valueOf(res[3])//track1
                            , res[4] == null ? null : String.valueOf(res[4])//track2
                            , res[5] == null ? null : String.valueOf(res[5])//track3
                            , (Boolean) res[6]
                            , String.valueOf(res[7])//secondTrackData
                            , String.valueOf(res[8]));
                    if (!(Boolean) res[1]) {
                        SerialManager.getController().sendCommand("0702", 5);
                    }
                } else {
                    SerialManager.getController().sendCommand("0702", 5);
                    cardListener.onCheckCard(true, false, null, null, null, null, false, "", "");
                }
            } catch (IOException e) {
                e.printStackTrace();
                cardListener.onCheckCard(true, false, null, null, null, null, false, "", "");
            } finally {
                checkCardTask = null;
            }
        }

        /**
         * Uses the same reply handling as pollQpbocResult, with a 30000 ms budget and a 1000 ms
         * pause per pass. The chip step differs: it calls jniDcGenARQC with a built parameter
         * string instead of the debit call, and parses the trimmed ARPC buffer from offset 4.
         */
        private Object[] pollCheckCard() {
            int timeout = 30000;
            for (; ; ) {
                long startTime = SystemClock.elapsedRealtime();
                try {
                    String dat = SerialManager.getController().sendCommandWithPara("0300", "00", 5);
                    String com = new JSONObject(dat).getString("com");
                    if (com.equals("0302")) {
                        dat = SerialManager.getController().sendCommandWithPara("0401", "52", 5);
                        com = new JSONObject(dat).getString("com");
                        if (com.equals("0402")) {
                            dat = SerialManager.getController().sendCommand("0703", 5);
                            com = new JSONObject(dat).getString("com");
                            if (com.equals("0000") && running) {
                                // para holds three length-prefixed hex tracks
                                JSONObject disposeTrackData = new JSONObject(dat);
                                String trackData = disposeTrackData.getString("para");
                                // Same length prefixes as the contactless poll: each two-character
                                // prefix, run through hexToInt and shifted by one, gives a length
                                // in characters.
                                int track1_size = SerialManager.hexToInt(trackData.substring(0, 2)) << 1;
                                int track2_size = SerialManager
                                        .hexToInt(trackData.substring(2 + track1_size, 2 + track1_size + 2)) << 1;
                                int track3_size = SerialManager
                                        .hexToInt(trackData.substring(2 + 2 + track1_size + track2_size, 2 + 2 + track1_size + track2_size + 2)) << 1;
                                String track1 = track1_size == 0 ? "" : trackData.substring(2, 2 + track1_size);
                                String track2 = track2_size == 0 ? "" : trackData
                                        .substring(1 + 3 + track1_size, 1 + 3 + track1_size + track2_size);//secondTrackData
                                String track3 = track3_size == 0 ? "" : trackData
                                        .substring(1 + 2 + 3 + track1_size + track2_size, 1 + 2 + 3 + track1_size + track2_size + track3_size);
                                //------------找到读卡器读取成功的指标，然后返回每一项的值
                                running = false;
                                String trackString1 = "";
                                String trackString2 = "";
                                String trackString3 = "";
                                if (!track1.equals("")) {
                                    trackString1 = SerialManager.hexToText(track1);
                                }
                                if (!track2.equals("")) {
                                    trackString2 = SerialManager.hexToText(track2);
                                }
                                if (!track3.equals("")) {
                                    trackString3 = SerialManager.hexToText(track3);
                                }
                                String uid = "";
                                if (!trackString2.equals("")) {
                                    // Same card-number rule: the text before the first '=' in
                                    // track 2, without its first character.
                                    uid = trackString2.split("=")[0].substring(1);
                                }
                                return new Object[]{true, true, uid, trackString1, trackString2, trackString3, false, "", ""};
                            } else if (!com.equals("0703") && !com.equals("0704")) {
                                // 0705 keeps polling
                                if (!com.equals("0705") && running) {
                                    // Replies other than 0000, 0703, 0704 and 0705 fail the read.
                                    running = false;
                                    return new Object[]{true, false, null, null, null, null, false, "", ""};
                                }
                            } else {
                                // 0703 or 0704 triggers a 0701 send; a reply other than 0000 fails
                                // the read, and otherwise polling continues.
                                dat = SerialManager.getController().sendCommand("0701", 5);
                                com = new JSONObject(dat).getString("com");
                                if (!com.equals("0000") && running) {
                                    running = false;
                                    return new Object[]{true, false, null, null, null, null, false, "", ""};
                                }
                            }
                        } else if (com.equals("0000") && running == true) {
                            dat = SerialManager.getController().sendCommand("0702", 5);
                            char[] res = "".toCharArray();
                            String str = String.valueOf(amount);
                            int slen = str.length();
                            if (slen < 12) {
                                for (int i = 0; i < 12 - slen; i++) {
                                    str = "0" + str;
                                }
                            }
                            // Formats the current local date and time, then splits them at the
                            // space into two six-digit groups: YMD from yyMMdd and HMS from
                            // HHmmss.
                            SimpleDateFormat format = new SimpleDateFormat("yyMMdd HHmmss");
                            String[] strings = format.format(new Date()).split(" ");
                            String YMD = strings[0];
                            String HMS = strings[1];
                            // P1 joins fixed segments with the 12-digit padded amount and the two
                            // date-time groups; P2 and P3 are the same empty array.
                            char[] P1 = ("P012" + str + "Q012000000000000R003156S006" + YMD + "T00296U006" + HMS + "W007QFXTest").toCharArray();
                            char[] P2 = res;
                            char[] P3 = res;
                            char[] ARPC = new char[1024];
                            char[] ARPCLen = new char[50];
                            char[] Field60 = new char[256];
                            char[] iCType = new char[50];
                            char[] ErrMsg = new char[256];
                            int result = -1;
                            if (pbocNative != null) {
                                result = pbocNative.jniDcGenARQC(P1, P2, P3, ARPC, ARPCLen, Field60, iCType, ErrMsg);
                            }
                            if (result == 0) {
                                // trim drops the null padding, so the length test sees only
                                // written characters; an output of two characters or fewer fails
                                // the read.
                                String ARQC = String.valueOf(ARPC).trim();
                                if (ARQC.length() > 2) {//ARQC
                                    // The first length prefix sits at 2 to 4, so F9F26 starts at
                                    // 4; with a size of 16 it spans 4 to 20, and the walk
                                    // continues at 24 with the same steps as the contactless
                                    // parse.
                                    int lengthStart = 4;
                                    int size = SerialManager.hexToInt(ARQC.substring(lengthStart - 2, lengthStart)) << 1;
                                    String F9F26 = ARQC.substring(lengthStart, lengthStart + size).replace("F", "");
                                    lengthStart += size + 4;
                                    int len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                    lengthStart += 2;
                                    String f_5A = ARQC.substring(lengthStart, lengthStart + len);
                                    lengthStart += len + 2;
                                    len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                    lengthStart += 2;
                                    String f_55 = ARQC.substring(lengthStart, lengthStart + len);
                                    lengthStart += len;
                                    len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                    lengthStart += 2;
                                    String f_57 = ARQC.substring(lengthStart, lengthStart + len);

                                    if (running) {
                                        running = false;
                                        // Same result layout as the contactless chip path.
                                        return new Object[]{true, true, F9F26, "", f_55, "", true, f_57, f_5A};
                                    }
                                } else {
                                    if (running) {
                                        running = false;
                                        return new Object[]{true, false, null, null, null, null, true, "", ""};
                                    }
                                }
                            } else {
                                if (running) {
                                    running = false;
                                    // A non-zero code from jniDcGenARQC fails with index 6 true.
                                    return new Object[]{true, false, null, null, null, null, true, "", ""};
                                }
                            }
                        } else {
                            // A reply to 0401 other than 0402 or 0000 fails with index 6 true.
                            if (running) {
                                running = false;
                                return new Object[]{true, false, null, null, null, null, true, "", ""};
                            }
                        }
                    } else if (com.equals("0000") && running == true) {
                        // A 0000 reply to 0300 builds the same parameters and runs the same ARQC
                        // parse, skipping 0401.
                        dat = SerialManager.getController().sendCommand("0702", 5);
                        char[] res = "".toCharArray();
                        String str = String.valueOf(amount);
                        int slen = str.length();
                        if (slen < 12) {
                            for (int i = 0; i < 12 - slen; i++) {
                                str = "0" + str;
                            }
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyMMdd HHmmss");
                        String[] strings = format.format(new Date()).split(" ");
                        String YMD = strings[0];
                        String HMS = strings[1];
                        char[] P1 = ("P012" + str + "Q012000000000000R003156S006" + YMD + "T00296U006" + HMS + "W007QFXTest").toCharArray();
                        char[] P2 = res;
                        char[] P3 = res;
                        char[] ARPC = new char[1024];
                        char[] ARPCLen = new char[50];
                        char[] Field60 = new char[256];
                        char[] iCType = new char[50];
                        char[] ErrMsg = new char[256];
                        int result = -1;
                        if (pbocNative != null) {
                            result = pbocNative.jniDcGenARQC(P1, P2, P3, ARPC, ARPCLen, Field60, iCType, ErrMsg);
                        }
                        if (result == 0) {
                            String ARQC = String.valueOf(ARPC).trim();
                            if (ARQC.length() > 2) {//ARQC
                                int lengthStart = 4;
                                int size = SerialManager.hexToInt(ARQC.substring(lengthStart - 2, lengthStart)) << 1;
                                String F9F26 = ARQC.substring(lengthStart, lengthStart + size).replace("F", "");
                                lengthStart += size + 4;
                                int len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_5A = ARQC.substring(lengthStart, lengthStart + len);
                                lengthStart += len + 2;
                                len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_55 = ARQC.substring(lengthStart, lengthStart + len);
                                lengthStart += len;
                                len = SerialManager.hexToInt(ARQC.substring(lengthStart, lengthStart + 2)) << 1;
                                lengthStart += 2;
                                String f_57 = ARQC.substring(lengthStart, lengthStart + len);
                                if (running) {
                                    running = false;
                                    return new Object[]{true, true, F9F26, "", f_55, "", true, f_57, f_5A};
                                }
                            } else {
                                if (running) {
                                    running = false;
                                    return new Object[]{true, false, null, null, null, null, true, "", ""};
                                }
                            }
                        } else {
                            if (running) {
                                running = false;
                                return new Object[]{true, false, null, null, null, null, true, "", ""};
                            }
                        }
                    } else {
                        if (running) {
                            running = false;
                            // Any other reply to 0300 fails with index 6 false.
                            return new Object[]{true, false, null, null, null, null, false, "", ""};
                        }
                    }
                } catch (IOException e1) {
                    // Exceptions, including substring overruns while parsing, clear running and
                    // end the poll with null.
                    running = false;
                    e1.printStackTrace();
                } catch (JSONException e2) {
                    running = false;
                    e2.printStackTrace();
                } catch (IndexOutOfBoundsException e3) {
                    running = false;
                    e3.printStackTrace();
                } finally {
                    // Every pass, including one that returns, waits one second, so the 30000 ms
                    // budget allows at most about 30 passes.
                    SystemClock.sleep(1000);
                }
                // Remaining budget after this pass; for example, 30000 minus a 1050 ms pass leaves
                // 28950.
                int ellapse =
                        (int) (timeout - (SystemClock.elapsedRealtime() - startTime));
                if (ellapse <= 0) {
                    running = false;
                }
                if (!running) {
                    return null;
                }
                timeout = ellapse;
            }
        }
    }

}
