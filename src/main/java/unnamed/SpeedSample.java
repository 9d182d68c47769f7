/*
 * Byte count for one sampling interval (default 500 ms), plus the speed that count gives in Mbps.
 */
package unnamed;

import java.util.Locale;

/*
	 * 
	 * 保存一次采样的数据
	 */
public class SpeedSample extends TaskProgress{

		private int bytes = 0;
        private int intervalMs = 500;


        public SpeedSample(int intervalMs)
        {
               this.intervalMs=intervalMs;  
        }

        /**
         * 获取字节数
         */
        public int getBytes(){
                return this.bytes;
        }
       public  void setBytes(int bytes)
       {
    	   this.bytes=bytes;
        }
        
        /**
        	 * 获取速度
        	 */
        	public float getSpeed(){
        		// Bits over seconds, rounded to four decimals: 62,500 bytes in 500 ms give 500,000
        		// bits / 0.5 s = 1.0.
        		return Float.valueOf(String.format(Locale.US, "%.4f", (this.bytes << 3) / 1000f / 1000f / ((float) intervalMs / 1000f)));
        	}
	
	
}
