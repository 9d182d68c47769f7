/*
 * Measures download or upload throughput over several non-blocking TCP connections managed by
 * TcpConnectionHelper. transfer opens the connections and sends requests, then starts a Sampler
 * and loops on the selector. Each pass reads responses or writes random bytes and adds the count
 * to byteCount. The Sampler's timer thread drains byteCount on every tick through
 * exchangeByteCount and ends the loop through cancel. Because two threads share these fields,
 * byteCount is atomic and samplingDone is volatile.
 */
package unnamed;

import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedUpDownTask extends BaseTask implements SampleListener {
    private Sampler sampler = null;
    private TcpConnectionHelper socketPool = null;
    private Random random = new Random();
    /**
     * Reused 100-byte scratch block that fillBuffer fills with new random bytes for each chunk.
     */
    private byte[] chunk = new byte[100];
    /**
     * Written by cancel on the timer thread and read by the transfer loop.
     */
    private volatile boolean samplingDone = false;

    /**
     * Bytes moved since the last sampler tick. The transfer loop adds to it and the timer thread
     * swaps it to 0.
     */
    private AtomicInteger byteCount = new AtomicInteger();
    private boolean download = true;

    public SpeedUpDownTask(SpeedTestParams param, boolean download) {
        super(param);
        this.download = download;
        socketPool = new TcpConnectionHelper(param.getNetworkType(), param.getTestType(), param.getNetworkOperator(), download, param.getKey());
    }

    /**
     * Decodes a read-only view, so the buffer's own position and limit stay where they are.
     * ISO-8859-1 maps each byte to one char, so string indices match byte offsets. On a decode
     * error it logs and returns "".
     */
    private static String decodeLatin1(ByteBuffer buffer) {
        String res = "";
            CharBuffer charBuffer;
            try {
                Charset charset = Charset.forName("iso-8859-1");
                CharsetDecoder decoder = charset.newDecoder();
                charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            res = charBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Fills the buffer in 100-byte chunks while more than 100 bytes of capacity remain, then flips
     * it for writing. For the 10,240-byte upload buffer that is 102 chunks, so each write offers
     * 10,200 fresh random bytes.
     */
    private void  fillBuffer(ByteBuffer buffer) {
        int p = 0;
        buffer.clear();
        while (p < buffer.capacity() - 100) {
            random.nextBytes(chunk);
            buffer.put(chunk);
            p+=100;
        }
        buffer.flip();
    }

    @Override
    public TaskResult createResult(TaskParam param) {
        return transfer((SpeedTestParams)param);
    }

    public SampleResult transfer(SpeedTestParams param)
    {
        SampleResult res = new SampleResult(param.getInterval());
        try {

            // Download fetches a fixed 30MB.dat file; upload targets a different path on the same
            // host and port.
            String url = download?("http://"+param.getServer().hostIp+":"+param.getServer().port+"/speed/30MB.dat"):("http://"+param.getServer().hostIp+":"+param.getServer().port+"/speed/doAnalsLoad.do");
            socketPool.prepareConnections(url);

            // A failed connect closes everything. A user cancel keeps its cancel code; otherwise
            // both directions report 130.
            if(!socketPool.connect()){
                socketPool.closeAll();
                if (cancelled) {
                    res.setErrorCode(cancelCode);
                    return  res;
                }
                else if(download)
                {
                    res.setErrorCode(130);
                    return  res;
                }
                else
                {
                    res.setErrorCode(130);
                    return  res;
                }

            }

            socketPool.sendRequests();
            socketPool.registerSelector();

            // 等待第一个响应包，超时就退出
            if (download) {
                // Only download waits here, for up to 5000 ms, and a negative result ends the run
                // with 131 unless cancelled. Upload goes straight to sampling.
                int ret = socketPool.waitSelect(5000);
                if (ret < 0) {
                    FileLogger.error("SpeedUpDownTask", "mysock_select failed. ret=%d" + ret);
                    socketPool.closeAll();
                    if (cancelled) {
                        res.setErrorCode(cancelCode);
                        return  res;
                    }
                    else {
                        res.setErrorCode(131);
                        return  res;
                    }
                }
            }

            // 开始采样
            FileLogger.info("SpeedUpDownTask", "Sampler start");
            // The sampler starts only once connections are live, so its warm-up ticks see real
            // traffic. It calls back into this task's SampleListener methods.
            sampler = new Sampler(res,param.getSampleCount(), param.getInterval(), this);
            sampler.start();

            // 接收数据缓存
            ByteBuffer readBuffer = ByteBuffer.allocate(download?(64*1024):(10*1024));
            // Set when a connection closes on a socket error or on a negative length other than
            // -1.
            boolean ready = false;
            int ret = 0;
            // Exits when: the user cancels (cancelCode); the sampler finishes (samplingDone, ret
            // stays 0); no connection is open (135 only if one closed with an error); or select
            // fails.
            while (true) {

                if (cancelled) {
                    FileLogger.info("SpeedUpDownTask", "cancle break");
                    ret = cancelCode;
                    break;
                }
                if (samplingDone) {
                    FileLogger.info("SpeedUpDownTask", "timer cancle break");
                    break;
                }
                if (socketPool.hasOpenConnection() == false) {
                    if (ready) {
                        FileLogger.info("SpeedUpDownTask", "hasAvailableChannel false");
                        ret = 135;
                    }
                    break;
                }
                // The one-second select timeout bounds how long a cancel or samplingDone can go
                // unnoticed while no key is ready.
                long timeout = 1000;
                int nAvail = socketPool.getSelector().select(timeout);
                // Keys waitSelect already selected are not counted again, but still wait to be read.
                if (nAvail == 0 && socketPool.getSelector().selectedKeys().isEmpty()) {
                    continue;
                }
                if (nAvail < 0) {
                    FileLogger.error("SpeedUpDownTask", "selector.select(trans) failed. ret=%d" +nAvail);
                    ret = 135;
                    break;
                }
                Iterator it = socketPool.getSelector().selectedKeys().iterator();
                while (it.hasNext()) {
                    SelectionKey key = (SelectionKey) it.next();
                    it.remove();
                    if (!key.isValid()) {
                        FileLogger.warn("SpeedUpDownTask", "key not valid");
                        continue;
                    }
                    // Download acts only on readable keys and upload only on writable ones; other
                    // ready keys are dropped.
                    if (download?key.isReadable():key.isWritable()) {
                        ConnectionState conn = socketPool.findConnection(key);
                        if (conn == null) {
                            FileLogger.warn("SpeedUpDownTask", "not found conn. can't be here!");
                            continue;
                        }
                        int len = 0;
                        try {
                            if (download) {
                                // readBuffer is cleared after every read below, so each read
                                // starts at the buffer's start and len is that read's byte count.
                                len = conn.channel.read(readBuffer);
                            } else {
                                fillBuffer(readBuffer);
                                // write may take only part of the buffer. len is what was actually
                                // sent, and the rest is replaced by the next fillBuffer.
                                len = conn.channel.write(readBuffer);
                            }

                        } catch (SocketException ex)
                        {
                            FileLogger.logThrowable("SpeedUpDownTask", ex);
                            FileLogger.warn("SpeedUpDownTask", "close connection " + conn.index);
                            // A socket error closes only this connection; the others keep running.
                            conn.channel.close();
                            conn.closed = true;
                            conn.selectionKey.cancel();
                            ready = true;
                            continue;
                        }

                        // End of stream (-1) closes the connection without setting ready; a zero
                        // length closes nothing.
                        if (len < 0) {
                            if (len == -1)
                            {
                                FileLogger.warn("SpeedUpDownTask", "close by server. conn=" + conn.index);
                                FileLogger.warn("SpeedUpDownTask", "close connection " + conn.index);
                                conn.channel.close();
                                conn.closed = true;
                                conn.selectionKey.cancel();
                            }
                            else
                            {
                                FileLogger.warn("SpeedUpDownTask", "error. len=" + len);
                                FileLogger.warn("SpeedUpDownTask", "close connection " + conn.index);
                                conn.channel.close();
                                conn.closed = true;
                                conn.selectionKey.cancel();
                                ready = true;
                            }
                            continue;
                        }
                        if (download){
                        // The first read on each connection must show "200" or "206" in its first
                        // 20 chars. If not, statusOk stays false and nothing from that connection
                        // is ever counted; its bytes are still cleared from the shared buffer.
                        if (conn.firstRead) {
                            conn.firstRead = false;
                            readBuffer.flip();
                            String tmp = decodeLatin1(readBuffer);
                            if(!tmp.substring(0, Math.min(20, tmp.length())).contains("200") && !tmp.substring(0, Math.min(20, tmp.length())).contains("206")) {
                                conn.statusOk = false;
                                readBuffer.clear();
                                continue;
                            }
                            readBuffer.clear();
                            // The whole first read is counted, response header bytes included.
                            byteCount.addAndGet(len);
                            conn.statusOk = true;
                        } else {
                            // The buffer is shared by all connections, so it is cleared before the
                            // next key's read even when the bytes are not counted.
                            readBuffer.clear();
                            if (conn.statusOk) {
                                byteCount.addAndGet(len);
                            }
                        }}
                        else
                        {
                            // Upload counts bytes accepted by write, not bytes the server has
                            // acknowledged.
                            byteCount.addAndGet(len);
                        }

                    }
                }
            }
            // Closing here stops traffic before the result is judged; finally closes again on
            // every path.
            socketPool.closeAll();
            // 一个连接都没成功，至少报个错出去. A user's stop keeps its cancel code.
            if (!cancelled && res.getAvgSpeed() < 0.001) {
                FileLogger.error("SpeedUpDownTask", "getAvgSpeed zero");
                // A zero average replaces 0 or 135 with 137 for download or 138 for upload.
                ret = download ? 137 : 138;
            }
            // 0 here means the run ended through the sampler, or through connections closing
            // without error, and some speed was measured.
            res.setErrorCode(ret);
        } catch (Exception e) {
            FileLogger.logThrowable("SpeedUpDownTask", e);
            // Any other exception, including one from select or from a close, gives 999.
            res.setErrorCode(999);
        }
        finally {
            // Runs on every path, so the timer thread and the connections do not outlive the transfer.
            if (sampler != null)
                sampler.stop();
            socketPool.closeAll();
        }
        return res;
        }

    @Override
    public void addSample(SpeedSample s) {
        // Runs on the timer thread; each recorded sample is forwarded as progress.
        postProgress(s);
    }

    @Override
    public int exchangeByteCount(int v) {
        // Returns the bytes counted since the previous call and resets the counter to v. The
        // sampler always passes 0.
        return byteCount.getAndSet(v);
    }

    @Override
    public void cancel() {
        // Only sets the flag; the transfer loop checks it at the top of each pass.
        samplingDone = true;
    }

    @Override
    protected void onCancelled(int param) {
        // Cancels the helper's connections and stops the timer, so no further samples are taken.
        socketPool.cancel();
        if (sampler != null)
            sampler.stop();
    }
}
