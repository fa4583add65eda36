/*
 * Exchanges JSON commands and answers with a peer over a serial link, and hands files over through
 * shared OTG storage. Each outgoing command is wrapped in a Body with a uuid and written to the
 * port. Its Callback waits in commandCallbacks until the listener thread reads a matching answer
 * or a scheduled timeout fires; whichever comes first removes the entry, so only one of them calls
 * the callback. Incoming commands go to the registered OnCommandListener, falling back to a
 * default that answers OK, and the reply is written back with the request's uuid. sendFile waits
 * for OTG storage to mount, copies files onto it, releases the storage after delays, and then
 * sends a command listing the copied paths.
 */
package com.example.emiyajlpossdk.EmiyaHandler.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.emiyajlpossdk.EmiyaHandler.model.Answer;
import com.example.emiyajlpossdk.EmiyaHandler.model.Body;
import com.example.emiyajlpossdk.EmiyaHandler.model.Command;
import com.example.emiyajlpossdk.EmiyaHandler.model.FileTask;
import com.example.emiyajlpossdk.EmiyaHandler.model.UniversalSerialPort;
import com.landetia.sdk.UsbOtg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EmiyaHandler {
    /**
     * Shared instance; getInstance builds it lazily and destroy sets it back to null, so the next
     * getInstance opens a fresh port and listener thread.
     */
    private static EmiyaHandler emiyaHandler = null;
    /**
     * Read only when the constructor runs, where it is passed to UniversalSerialPort, so it must
     * be set before the first getInstance call.
     */
    public static boolean IS_HOST = true;
    /**
     * Milliseconds a sent command waits for an answer; the value in effect when sendCommand
     * schedules the timeout is the one used (default 30000).
     */
    public static long TIMEOUT = 1000 * 30;
    public static long SD_MOUNT_TIMEOUT = 1000 * 30;
    /**
     * FileTask paths are appended directly to this root when files are deleted, created and
     * copied.
     */
    private static String USB_OTG_PATH = "/storage/usbotg/";
    /**
     * Delay after a copy ends, whether it succeeded or failed, before the host side calls
     * closeOtg.
     */
    public static long SD_HOST_UNMOUNT_DELAY = 1000 * 10;
    /**
     * Delay inside closeOtg before the transfer listener is told the result; with both defaults,
     * sendFile's command goes out about 20 s after copying ends.
     */
    public static long SD_CLIENT_MOUNT_TIME = 1000 * 10;
    private UniversalSerialPort universalSerialPort;
    private UsbOtg usbOtg;
    /**
     * Counts receivers whose copy has started; destroy and closeOtg decrement it, and usbOtg is
     * closed only when it reaches zero.
     */
    private int otgThreadCount = 0;
    private ArrayList<USBBroadCastReceiver> usbBroadCastReceivers = new ArrayList<>();
    /**
     * Pending callbacks keyed by Body uuid; every read and removal happens while holding this
     * map's own monitor.
     */
    private final Map<String, Callback> commandCallbacks = new HashMap<>();
    private Boolean stopListen = false;
    private OnCommandListener onCommandListener = null;
    /**
     * Fallback used when no listener is set or the set listener returns null; it always answers
     * TYPE_OK.
     */
    private OnCommandListener _onCommandListener = new OnCommandListener();
    /**
     * Runs the per-command timeout tasks; destroy shuts it down, so pending timeouts never fire
     * after that.
     */
    private ScheduledExecutorService service;
    /**
     * The port is opened before the listener thread starts, so the first read in startListen finds
     * it open.
     */
    EmiyaHandler(){
        universalSerialPort = new UniversalSerialPort(IS_HOST);
        usbOtg = new UsbOtg();
        service = Executors.newSingleThreadScheduledExecutor();
        universalSerialPort.open();
        new Thread(new Runnable() {
            @Override
            public void run() {
                startListen();
            }
        }).start();
    }
    public static EmiyaHandler getInstance(){
        if(emiyaHandler==null){
            emiyaHandler = new EmiyaHandler();
        }
        return emiyaHandler;
    }

    public void setOnCommandListener(OnCommandListener onCommandListener) {
        this.onCommandListener = onCommandListener;
    }

    /**
     * 向对方发送命令。
     */
    public synchronized CallbackController sendCommand(Command command,Callback callback){
        // The callback is registered before the body is written, so an answer that arrives
        // immediately still finds its entry.
        Body body = command.generateBody();
        synchronized (commandCallbacks){
            commandCallbacks.put(body.uuid,callback);
        }
        universalSerialPort.write(JSON.toJSONString(body));
        // If the entry is still present after TIMEOUT, the callback gets onFail with a null
        // answer; removal sits in finally so a callback that throws still leaves the map clean.
        service.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (commandCallbacks){
                    if(commandCallbacks.containsKey(body.uuid)){
                        try {
                            commandCallbacks.get(body.uuid).onFail(null,"timeout after "+TIMEOUT+" ms");
                        }finally {
                            commandCallbacks.remove(body.uuid);
                        }
                    }
                }
            }
        },TIMEOUT, TimeUnit.MILLISECONDS);
        // The controller carries the uuid so destroy can drop the pending entry, after which
        // neither an answer nor the timeout reaches the callback.
        CallbackController callbackController = new CallbackController();
        callbackController.uuid = body.uuid;
        return callbackController;
    }
    private void startListen(){
        String receiveString;
        // Runs on its own thread until destroy sets stopListen; any exception in one iteration is
        // printed and the loop continues.
        while(!stopListen) {
            try {
                receiveString = universalSerialPort.read();
                // readFinish is called after every read, including reads that return null.
                universalSerialPort.readFinish();
                if(receiveString!=null){
                    Body body = null;
                    try {
                        // If the text is not a valid Body, body stays null and the message falls
                        // into the command branch with the raw string.
                        body = JSON.parseObject(receiveString).toJavaObject(Body.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Answers are matched by uuid; an answer whose entry was already removed by
                    // timeout or a controller's destroy is dropped silently.
                    if(body!=null&&body.type==Body.TYPE_ANSWER){
                        synchronized (commandCallbacks){
                            if(commandCallbacks.containsKey(body.uuid)){
                                try {
                                    // If the payload does not parse to an Answer, the catch below
                                    // reports onFail with a null answer and the raw payload.
                                    Answer answer = JSON.parseObject(body.jsonString).toJavaObject(Answer.class);
                                    try {
                                        // TYPE_OK goes to onSuccess; any other type, including
                                        // TYPE_FAIL, goes to onFail with the parsed answer.
                                        if(answer.type==Answer.TYPE_OK){
                                            commandCallbacks.get(body.uuid).onSuccess(answer,body.jsonString);
                                        }else{
                                            commandCallbacks.get(body.uuid).onFail(answer,body.jsonString);
                                        }
                                    }finally {
                                        commandCallbacks.remove(body.uuid);
                                    }
                                }catch (Exception e){
                                    try{
                                        commandCallbacks.get(body.uuid).onFail(null,body.jsonString);
                                    }finally {
                                        commandCallbacks.remove(body.uuid);
                                    }
                                }
                            }
                        }
                    }else if(body==null||body.type==Body.TYPE_COMMAND){
                        //发给命令注册处理
                        Command command = null;
                        Answer answer;
                        // command stays null when the Body itself failed to parse or its payload
                        // is not a Command; listeners then get only the text.
                        if(body!=null){
                            try {
                                command = JSON.parseObject(body.jsonString).toJavaObject(Command.class);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // A custom listener is asked first; returning null hands the message to
                        // the default, which replies OK.
                        if(onCommandListener!=null){
                            answer = onCommandListener.onReceive(command,body!=null?body.jsonString:receiveString);
                            if(answer==null){
                                answer = _onCommandListener.onReceive(command,body!=null?body.jsonString:receiveString);
                            }
                        }else{
                            answer = _onCommandListener.onReceive(command,body!=null?body.jsonString:receiveString);
                        }
                        // The reply reuses the request's uuid so the sender can match it to its
                        // pending callback; for unparseable input the uuid is null.
                        Body _body = answer.generateBody();
                        _body.uuid = body!=null?body.uuid:null;
                        universalSerialPort.write(JSON.toJSONString(_body));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes a raw string while holding the handler's lock, the same monitor sendCommand and
     * sendFile hold.
     */
    private synchronized void sendStringByUsp(String msg){
        universalSerialPort.write(msg);
    }
    /**
     * 发送文件。文件拷贝到OTG存储后，向对方发送一条包含所有文件路径的命令，对方应答后触发回调
     * */
    public synchronized CallbackController sendFile(final ArrayList<FileTask> fileTasks, Context context, final Callback callback){

        // Every user callback below checks this controller's isDestroyed, so calling destroy on it
        // stops delivery; its uuid is not assigned here.
        CallbackController callbackController = new CallbackController();
        // The receiver's constructor starts copying at once if storage looks mounted, otherwise it
        // registers for the mount broadcast and opens the OTG device.
        new USBBroadCastReceiver(fileTasks,context, new FileTransferListener() {
            @Override
            public void onFinish(String err) {
                if(err==null){
                    Command command = new Command();
                    // Only tasks with a name are listed; each entry is fileTask.path followed by
                    // fileTask.name, read after parsePath has been called on the task.
                    command.type=1;
                    for(FileTask fileTask:fileTasks){
                        if(fileTask.name!=null){
                            fileTask.parsePath();
                            command.data.add(fileTask.path+fileTask.name);
                        }
                    }
                    sendCommand(command, new Callback(){
                        @Override
                        public void onSuccess(Answer answer, String originJsonString){
                            if(!callbackController.isDestroyed){
                                callback.onSuccess(answer,originJsonString);
                            }
                        }
                        @Override
                        public void onFail(Answer answer, String originJsonString){
                            if(!callbackController.isDestroyed){
                                callback.onFail(answer,originJsonString);
                            }
                        }
                    });
                }else{
                    // Mount timeouts and copy exceptions arrive here as err text and reach the
                    // caller as onFail with a null answer.
                    if(!callbackController.isDestroyed){
                        callback.onFail(null,err);
                    }
                }
            }
        });
        return callbackController;
    }
    /**
     * Returns true when the task's folder does not exist. A named task deletes only that file,
     * adding a slash when the path lacks one (path "x", name "y" gives "/storage/usbotg/x/y"); a
     * null name deletes the whole folder.
     */
    private boolean deleteOld(FileTask fileTask){
        File file = new File(USB_OTG_PATH + fileTask.path);
        if (!file.exists()){
            return true;
        }
        if (fileTask.name != null&&new File(USB_OTG_PATH + fileTask.path+(fileTask.path.substring(fileTask.path.length()-1).equals("/")?"":"/")+fileTask.name).exists()) {
            return new File(USB_OTG_PATH + fileTask.path+(fileTask.path.substring(fileTask.path.length()-1).equals("/")?"":"/")+fileTask.name).delete();
        }else if(fileTask.name == null){
            deleteFile(new File(USB_OTG_PATH + fileTask.path));
        }
        return true;
    }
    /**
     * Children are deleted first because File.delete fails on a non-empty directory; the result
     * reflects only the top item.
     */
    private boolean deleteFile(File file){
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
                return file.delete();
            }
        }
        return true;
    }
    private void beginCopy(final ArrayList<FileTask> fileTasks,final USBBroadCastReceiver usbBroadCastReceiver){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String err = null;
                try {
                    // Whole-folder deletions run before any file is written, so a new file placed
                    // in such a folder is not wiped by a later folder delete.
                    for(FileTask fileTask:fileTasks){
                        if(fileTask.name==null&&fileTask.overwrite){
                            deleteOld(fileTask);
                        }
                    }
                    // For each task, an old named file is deleted when overwrite is set, the
                    // folder is created if missing, and the data is streamed in.
                    for(FileTask fileTask:fileTasks){
                        if(fileTask.name!=null&&fileTask.overwrite){
                            deleteOld(fileTask);
                        }
                        File outFile = new File(USB_OTG_PATH + fileTask.path);
                        outFile.mkdirs();
                        doCopy(fileTask);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    err = e.toString();
                } finally {
                    // The release is always scheduled, on success (null err) or failure, after
                    // SD_HOST_UNMOUNT_DELAY.
                    final String _err = err;
                    ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                    service.schedule(new Runnable() {
                        @Override
                        public void run() {
                            usbBroadCastReceiver.closeOtg(_err);
                        }
                    },SD_HOST_UNMOUNT_DELAY, TimeUnit.MILLISECONDS);
                }
            }
        }).start();
    }
    /**
     * A task with a null name copies nothing. Data moves in 20480-byte chunks until read returns
     * -1, and the task's input stream is closed here, so it cannot be reused.
     */
    public void doCopy(FileTask fileTask) throws IOException {
        if(fileTask.name!=null){
            File outFile = new File(USB_OTG_PATH + fileTask.path+(fileTask.path.substring(fileTask.path.length()-1).equals("/")?"":"/")+fileTask.name);
            outFile.createNewFile();
            FileOutputStream out = new FileOutputStream(outFile);
            byte[] cache = new byte[1024*20];
            int length;
            while ((length = fileTask.inputStream.read(cache)) != -1) {
                out.write(cache, 0, length);
            }
            fileTask.inputStream.close();
            out.close();
        }
    }
    /**
     * onFinish receives null on success or an error description on failure.
     */
    private interface FileTransferListener{
        abstract public void onFinish(String err);
    }
    public static void removeInstance(){
        if(emiyaHandler!=null){
            emiyaHandler.destroy();
        }
    }
    /**
     * stopListen is set first so the listener loop ends after its current read; the port and
     * usbOtg are each closed and nulled even if closing throws.
     */
    public void destroy(){
        stopListen = true;
        try{
            if(universalSerialPort!=null){
                universalSerialPort.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            universalSerialPort = null;
        }
        try{
            if(usbOtg!=null){
                this.usbOtg.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            usbOtg = null;
        }
        try{
            finalize();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        try{
            service.shutdownNow();
        }catch (Exception e){
            e.printStackTrace();
        }

        // destroy() removes each receiver from the list, so iterate over a copy
        for(USBBroadCastReceiver usbBroadCastReceiver:new ArrayList<>(usbBroadCastReceivers)){
            try{
                usbBroadCastReceiver.destroy("destroy() called");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Clearing the singleton lets getInstance build a new handler later.
        emiyaHandler = null;
    }
    /**
     * Waits for OTG storage to mount, starts the copy once, and later releases the storage and
     * reports the result to its transfer listener.
     */
    private class USBBroadCastReceiver extends BroadcastReceiver {
        private ArrayList<FileTask> fileTasks;
        private Context context;
        private FileTransferListener fileTransferListener;
        /**
         * Final copy used both as the lock and for the call; fileTransferListener is nulled on
         * first notification, so destroy and closeOtg together report at most once.
         */
        private final FileTransferListener _fileTransferListener;
        /**
         * Set when the copy starts; prevents a second start from repeated broadcasts and tells the
         * mount timeout that mounting happened.
         */
        private Boolean sdMounted = false;
        /**
         * service runs the mount timeout; service2 runs closeOtg's delayed notification, and each
         * shuts itself down after its task.
         */
        private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        private ScheduledExecutorService service2 = Executors.newSingleThreadScheduledExecutor();
        USBBroadCastReceiver(final ArrayList<FileTask> fileTasks,Context context,FileTransferListener fileTransferListener){
            this.fileTasks = fileTasks;
            this.context = context;
            this.fileTransferListener = fileTransferListener;
            this._fileTransferListener = fileTransferListener;
            // An existing "Android" folder under the OTG root is taken to mean storage is already
            // mounted; no receiver is registered then, and the IllegalArgumentException from
            // closeOtg's unregister is caught there.
            File file = new File(USB_OTG_PATH+"Android");
            if (file.exists()) {
                Log.e("ADUPDATEPLUGIN","OTG挂载成功");
                otgThreadCount++;
                sdMounted = true;
                beginCopy(fileTasks,this);
            }else{
                IntentFilter iFilter = new IntentFilter();
                iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                iFilter.addDataScheme("file");
                // Tracked in usbBroadCastReceivers so the handler's destroy can tear down
                // receivers still waiting.
                context.registerReceiver(this,iFilter);
                usbBroadCastReceivers.add(this);
                usbOtg.open();
                Log.e("ADUPDATEPLUGIN","OTG開始掛載");
                // If no mount arrives within SD_MOUNT_TIMEOUT, the transfer ends with a timeout
                // error through closeOtg.
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!sdMounted){
                                closeOtg("mount sd timeout after "+SD_MOUNT_TIMEOUT+" ms");
                            }
                        }finally {
                            if(service!=null){
                                ScheduledExecutorService _service = service;
                                service = null;
                                _service.shutdownNow();
                            }
                        }
                    }
                },SD_MOUNT_TIMEOUT, TimeUnit.MILLISECONDS);
            }
        }
        /**
         * Unlike closeOtg, this notifies the listener immediately; the finally block still
         * notifies if any step above throws.
         */
        public synchronized void destroy(String err){
            try{
                context.unregisterReceiver(this);
                usbBroadCastReceivers.remove(this);
                // The count never goes below zero, and the OTG device is closed when the last
                // holder leaves.
                otgThreadCount--;
                if(otgThreadCount<=0){
                    otgThreadCount = 0;
                    usbOtg.close();
                }
                if(service!=null){
                    service.shutdownNow();
                    service = null;
                }
            }finally {
                synchronized (_fileTransferListener){
                    if(fileTransferListener!=null){
                        fileTransferListener = null;
                        _fileTransferListener.onFinish(err);
                    }
                }
            }
        }
        /**
         * Releases the storage right away but delays the listener's notification by
         * SD_CLIENT_MOUNT_TIME on service2.
         */
        public synchronized void closeOtg(final String err){
            try{
                try{
                    context.unregisterReceiver(this);
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
                usbBroadCastReceivers.remove(this);
                otgThreadCount--;
                if(otgThreadCount<=0){
                    otgThreadCount = 0;
                    usbOtg.close();
                }
                if(service!=null){
                    service.shutdownNow();
                    service = null;
                }
            }finally {
                // Scheduled from finally so the result is reported even if a release step throws.
                service2.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            synchronized (_fileTransferListener){
                                if(fileTransferListener!=null){
                                    fileTransferListener = null;
                                    _fileTransferListener.onFinish(err);
                                }
                            }
                        }finally {
                            if(service2!=null){
                                ScheduledExecutorService _service = service2;
                                service2 = null;
                                _service.shutdownNow();
                            }
                        }
                    }
                },SD_CLIENT_MOUNT_TIME, TimeUnit.MILLISECONDS);
            }
        }
        /**
         * Acts only on the first ACTION_MEDIA_MOUNTED while not mounted; the broadcast is not
         * checked against the OTG path.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ADUPDATEPLUGIN","OTG挂载成功2");
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) && !sdMounted) {
                Log.e("ADUPDATEPLUGIN","OTG挂载成功2");
                sdMounted = true;
                otgThreadCount++;
                beginCopy(fileTasks,this);
            }
        }
    }
    /**
     * destroy removes the pending callback for uuid and sets isDestroyed under the same lock the
     * listener thread and timeouts use.
     */
    public class CallbackController{
        private String uuid;
        private Boolean isDestroyed = false;
        public void destroy(){
            synchronized (commandCallbacks){
                commandCallbacks.remove(uuid);
                isDestroyed = true;
            }
        }
    }
    /**
     * Subclass and override onReceive to handle commands; returning null falls back to the default
     * OK answer.
     */
    public static class OnCommandListener{
        public Answer onReceive(Command command,String originJsonString){
            return createDefaultAnswer(command,true);
        }
        /**
         * resolve true gives TYPE_OK, false gives TYPE_FAIL; the answer echoes the received
         * command, which may be null.
         */
        public final Answer createDefaultAnswer(Command command,Boolean resolve){
            Answer answer = new Answer();
            answer.type = resolve?Answer.TYPE_OK:Answer.TYPE_FAIL;
            answer.command = command;
            return answer;
        }
    }
    /**
     * onFail gets a null answer on timeout, on an answer that fails to parse, or on a file
     * transfer error.
     */
    public interface Callback{
        abstract public void onSuccess(Answer body,String originJsonString);
        abstract public void onFail(Answer body,String originJsonString);
    }
}
