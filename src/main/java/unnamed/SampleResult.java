/*
 * Collects per-interval SpeedSample byte counts and turns them into speeds in Mbps (bits divided
 * by 1,000,000 per second). Each speed is rounded to four decimals by formatting with Locale.US
 * and parsing the text back. Every sample is taken to span intervalMs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
	 * 
	 * 记录采样数据
	 */
public class SampleResult extends TaskResult{
	
        private int intervalMs = 0;   //每次采样的时间
        /**
         * Raw list of SpeedSample elements, cast back on each read.
         */
        private List samples = new ArrayList();//保存采样数据列表


        public SampleResult(int intervalMs)
        {
           this.intervalMs = intervalMs;       
        }

        @Override
        public int getTaskType() {
                return 0;
        }

        /**
        * 增加一次采样的对象
        */
        public void addSample(SpeedSample s)
        {
           samples.add(s);	
        }

        /**
        * 获取平均速度
        */
        public float getAvgSpeed(){
              long totalBytes = 0;
              int i;
                  for (i = 0; i < samples.size(); i++)
                  {
                         totalBytes += ((SpeedSample)samples.get(i)).getBytes();
                  }
            // Speed is total bits over total time, where total time is count × intervalMs. Two
            // samples of 62,500 bytes at 500 ms give 1,000,000 bits / 1 s = 1.0. No samples, or no
            // bytes, give 0.
            return Float.valueOf(String.format(Locale.US, "%.4f", ((totalBytes > 0 && samples.size() > 0)?(totalBytes << 3) / 1000f / 1000f / ((float)samples.size() * intervalMs / 1000f):0f)));
        }
        /**
          * 获取最大速度
         */
        public float getMaxSpeed(){
		float maxBytes = 0f;			
		for (int i = 0; i < samples.size(); i++)
		{
			float s = ((SpeedSample)samples.get(i)).getBytes();
			if (s > maxBytes)
				maxBytes = s;
				}
				// Uses the largest single sample over one interval; with no samples the result is
				// 0.
				return Float.valueOf(String.format(Locale.US, "%.4f", 8 * maxBytes / 1000f / 1000f / ((float)intervalMs / 1000f)));
				}

				/**
				* 获取最小速度
				*/
				public float getMinSpeed(){
			               // Starts at Float.MAX_VALUE so that the first sample replaces it.
			               float minBytes = Float.MAX_VALUE;
							for (int i = 0; i < samples.size(); i++)
			               {
			                   float s = ((SpeedSample)samples.get(i)).getBytes();
			                   if (s < minBytes)
			                    	minBytes = s;
			            		}
			               return Float.valueOf(String.format(Locale.US, "%.4f", 8 * minBytes / 1000f / 1000f / ((float)intervalMs / 1000f))) ;
			                       }
			}
