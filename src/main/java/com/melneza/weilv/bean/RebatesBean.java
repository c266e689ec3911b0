/*
 * Groups a steward's cash accounts and cash journal entries. Each is held in an ArrayList that
 * starts empty rather than null, so callers can add to the getter's result right away. Both
 * element types are non-static inner classes that reuse the fields of beanhouseskeepershop beans,
 * and each journal entry adds its order. Because they are inner classes, each instance needs an
 * enclosing RebatesBean, and an Orders needs an enclosing Cash_journal_lists.
 */
package com.melneza.weilv.bean;

import com.melneza.weilv.bean.beanhouseskeepershop.CashJournalListsBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeCashAccountBean;
import java.util.ArrayList;

/**
 * 返佣：管家的现金账户和账户流水。两个列表一开始就是空列表，解析时往里添加。
 */
public class RebatesBean {

	/**
	 * Only the initial value is guaranteed non-null; passing null to the setter replaces it with
	 * null.
	 */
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
	 * 一条账户流水（字段同 CashJournalListsBean）及它的订单。
	 */
	public class Cash_journal_lists extends CashJournalListsBean {

		/**
		 * Returns null until setOrders is called, so a journal entry can exist without an order.
		 */
		private Orders orders; // 订单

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

			/**
			 * All six order fields are strings and start null.
			 */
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
