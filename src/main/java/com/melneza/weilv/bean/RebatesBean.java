package com.melneza.weilv.bean;

import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeCashAccountBean;
import java.util.ArrayList;

/**
 * 返佣：管家的现金账户和账户流水。两个列表一开始就是空列表，解析时往里添加。
 */
public class RebatesBean {

	private ArrayList<Assistant_cash_account> assistant_cash_account = new ArrayList<Assistant_cash_account>(); // 现金账户
	private ArrayList<Cash_journal_lists> cash_journal_lists = new ArrayList<Cash_journal_lists>(); // 账户流水

	public RebatesBean() {
	}

	public ArrayList<Assistant_cash_account> getAssistant_cash_account() {
		return assistant_cash_account;
	}

	public void setAssistant_cash_account(ArrayList<Assistant_cash_account> assistant_cash_account) {
		this.assistant_cash_account = assistant_cash_account;
	}

	public ArrayList<Cash_journal_lists> getCash_journal_lists() {
		return cash_journal_lists;
	}

	public void setCash_journal_lists(ArrayList<Cash_journal_lists> cash_journal_lists) {
		this.cash_journal_lists = cash_journal_lists;
	}

	/**
	 * 管家的现金账户，字段同 ShopHomeCashAccountBean。
	 */
	public class Assistant_cash_account extends ShopHomeCashAccountBean {


	}

	/**
	 * 一条账户流水及它的订单。
	 */
	public class Cash_journal_lists {

		private String id; // 流水ID
		private String cash_account_id; // 账户ID
		private String associate_id; // 关联ID
		private String category; // 产品类别
		private String active; // 可提现金额
		private String inactive; // 未到账金额
		private String flag; // 收支标记
		private String detail; // 说明
		private String thumb; // 产品图片
		private String create_time; // 创建时间（秒）
		private String activate_time; // 到账时间
		private Orders orders; // 订单

		public Cash_journal_lists() {
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCash_account_id() {
			return cash_account_id;
		}

		public void setCash_account_id(String cash_account_id) {
			this.cash_account_id = cash_account_id;
		}

		public String getAssociate_id() {
			return associate_id;
		}

		public void setAssociate_id(String associate_id) {
			this.associate_id = associate_id;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getActive() {
			return active;
		}

		public void setActive(String active) {
			this.active = active;
		}

		public String getInactive() {
			return inactive;
		}

		public void setInactive(String inactive) {
			this.inactive = inactive;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getActivate_time() {
			return activate_time;
		}

		public void setActivate_time(String activate_time) {
			this.activate_time = activate_time;
		}

		public Orders getOrders() {
			return orders;
		}

		public void setOrders(Orders orders) {
			this.orders = orders;
		}

		/**
		 * 流水对应的订单。
		 */
		public class Orders {

			private String order_id; // 订单ID
			private String order_sn; // 订单编号
			private String order_source; // 订单来源
			private String product_category; // 产品分类
			private String product_id; // 产品ID
			private String product_name; // 产品名称

			public Orders() {
			}

			public String getOrder_id() {
				return order_id;
			}

			public void setOrder_id(String order_id) {
				this.order_id = order_id;
			}

			public String getOrder_sn() {
				return order_sn;
			}

			public void setOrder_sn(String order_sn) {
				this.order_sn = order_sn;
			}

			public String getOrder_source() {
				return order_source;
			}

			public void setOrder_source(String order_source) {
				this.order_source = order_source;
			}

			public String getProduct_category() {
				return product_category;
			}

			public void setProduct_category(String product_category) {
				this.product_category = product_category;
			}

			public String getProduct_id() {
				return product_id;
			}

			public void setProduct_id(String product_id) {
				this.product_id = product_id;
			}

			public String getProduct_name() {
				return product_name;
			}

			public void setProduct_name(String product_name) {
				this.product_name = product_name;
			}
		}
	}
}
