/*
 * Names delivery-center site ids and maps each id to a city label or to an organisation id. The
 * ids are non-final statics, so they are not compile-time constants, and both methods compare
 * against whatever values the fields hold at call time.
 */
package com.jd.purchase.common.dict;

public class DeliveryCenterDict {
	
		public static int BEIJING = 6;
		public static int SHANGHAI = 3;
		public static int GUANGZHOU = 10;
		public static int CHENGDU = 4;
		public static int WUHAN = 5;
		public static int NANJING = 7;
		public static int JINAN = 8;
		public static int SHENYANG = 9;
		public static int XIAN = 316;
		public static int EPT = 625;
		
		
		/**
		 * XIAN has no branch, so 316 falls through to 未知 like any unknown id.
		 */
		public static String GetName(int site){
			if(site == BEIJING)
				return "北京";
			else if(site == SHANGHAI)
				return "上海";
			else if(site == GUANGZHOU)
				return "广州";
			else if(site == CHENGDU)
				return "成都";
			else if(site == WUHAN)
				return "武汉";
			else if(site == NANJING)
				return "南京";
			else if(site == JINAN)
				return "济南";
			else if(site == SHENYANG)
				return "沈阳";
			else if(site == EPT)
				return "EPT";
			else
				return "未知";
		}
		
		/**
		 * Some sites map to a different org id: WUHAN 5 gives 600 and SHENYANG 9 gives 611, while
		 * NANJING, JINAN, XIAN, EPT and unknown ids give -1.
		 */
		public static int getOrgId(int site){
			if(site == BEIJING)
				return 6;
			else if(site == SHANGHAI)
				return 3;
			else if(site == GUANGZHOU)
				return 10;
			else if(site == CHENGDU)
				return 4;
			else if(site == WUHAN)
				return 600;
			else if(site == SHENYANG)
				return 611;
			else
				return -1;
		}

	
}
