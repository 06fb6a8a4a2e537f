/*
 * Holds one cart line: product identity, display fields, price and quantity, the selection flag,
 * stock state, set membership and vendor data. It is Serializable with a fixed serialVersionUID,
 * so it can travel in intent extras. Several fields have two sets of accessors, and the aliases
 * near the end read and write the same fields as the main ones. setSkuId(String) parses text into
 * the numeric sku, and the vendor and category fields have setters only.
 */
package com.jd.vehicelmanager.carttemp;

public class CartItem implements java.io.Serializable
{
	// Checkout puts its shipments (CartDetail lists of these) into intent extras.
	private static final long serialVersionUID = 1L;
	
	private long skuId;// 商品编码
	
	private int status; // 商品状态

	private String productName;// 商品名称
	
	private String imagePath;// 商品主图路径
	
	private String shopName;// 店铺名称

	/**
	 * Price is kept as a float, while CartOrder keeps its totals as ints.
	 */
	private float price;// 商品价格
	
	private int quantity;// 商品数量
	
	/**
	 * A value of 1 means checked, because ShoppingCartAdapter tests getSelected()==1; any other
	 * value reads as unchecked.
	 */
	private int selected;// 是否选中
	
	private String specification;// 规格
	
	private String brand;// 品牌名称
	
	private String color;// 颜色 
	
	private String size;// 尺码
	
	private String note;// 记事本
	
	private long cartTime;
	
	/**
	 * ShoppingCartAdapter shows its out-of-stock tag only when this equals "无货"; null or any other
	 * text hides the tag.
	 */
	private String stockStatus; // 库存状态
	
	private int itemType; // 1 single item; 4, 9, 12 product sets
	
	private long targetId; // the set's promotion id, sent when itemType is not 1
	
	private String venderId;
	
	private String venderName;
	
	private String venderType;
	
	private String cid2;
	
	private String category;
	
	
	public long getSkuId()
	{
		return skuId;
	}

	
	public void setSkuId(long skuId)
	{
		this.skuId = skuId;
	}


	public int getStatus()
	{
		return status;
	}

	
	public void setStatus(int status)
	{
		this.status = status;
	}

	
	public String getProductName()
	{
		return productName;
	}

	
	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	
	public String getImagePath()
	{
		return imagePath;
	}

	
	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	
	public float getPrice()
	{
		return price;
	}

	
	public void setPrice(float price)
	{
		this.price = price;
	}

	
	public int getQuantity()
	{
		return quantity;
	}

	
	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	
	public int getSelected()
	{
		return selected;
	}


	
	public void setSelected(int selected)
	{
		this.selected = selected;
	}

	
	public String getShopName()
	{
		return shopName;
	}

	
	public void setShopName(String shopName)
	{
		this.shopName = shopName;
	}

	
	public String getSpecification()
	{
		return specification;
	}

	
	public void setSpecification(String specification)
	{
		this.specification = specification;
	}

	
	public String getBrand()
	{
		return brand;
	}

	
	public void setBrand(String brand)
	{
		this.brand = brand;
	}

	
	public String getColor()
	{
		return color;
	}

	
	public void setColor(String color)
	{
		this.color = color;
	}

	
	public String getSize()
	{
		return size;
	}

	
	public void setSize(String size)
	{
		this.size = size;
	}

	
	public String getNote()
	{
		return note;
	}

	
	public void setNote(String note)
	{
		this.note = note;
	}

	
	public long getCartTime()
	{
		return cartTime;
	}

	
	public void setCartTime(long cartTime)
	{
		this.cartTime = cartTime;
	}

	
	public String getStockStatus()
	{
		return stockStatus;
	}

	
	public void setStockStatus(String stockStatus)
	{
		this.stockStatus = stockStatus;
	}
	
	public int getItemType()
	{
		return itemType;
	}

	
	public void setItemType(int itemType)
	{
		this.itemType = itemType;
	}

	
	public long getTargetId()
	{
		return targetId;
	}

	
	public void setTargetId(long targetId)
	{
		this.targetId = targetId;
	}

	
	public void setVenderId(String venderId)
	{
		this.venderId = venderId;
	}

	
	public void setVenderName(String venderName)
	{
		this.venderName = venderName;
	}

	
	public void setVenderType(String venderType)
	{
		this.venderType = venderType;
	}

	
	public void setCid2(String cid2)
	{
		this.cid2 = cid2;
	}

	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	// The cart screen's names for the fields above: id = skuId, num = quantity,
	// name = productName, imgUrl = imagePath, checkType = selected (1 checked).
	
	public long getId()
	{
		return skuId;
	}

	
	/**
	 * This writes the same field as setSkuId, so whichever is called last wins.
	 */
	public void setId(long id)
	{
		this.skuId = id;
	}

	
	/**
	 * Parses decimal text, so "100012" sets skuId to 100012. Long.parseLong throws
	 * NumberFormatException on null, empty or non-numeric text and leaves skuId unchanged.
	 */
	public void setSkuId(String skuId)
	{
		this.skuId = Long.parseLong(skuId);
	}

	
	public int getNum()
	{
		return quantity;
	}

	
	/**
	 * No range is checked here; ShoppingCartAdapter keeps the quantity between 1 and 20 only
	 * through its buttons.
	 */
	public void setNum(int num)
	{
		this.quantity = num;
	}

	
	public String getName()
	{
		return productName;
	}

	
	public void setName(String name)
	{
		this.productName = name;
	}

	
	public String getImgUrl()
	{
		return imagePath;
	}

	
	public void setImgUrl(String imgUrl)
	{
		this.imagePath = imgUrl;
	}

	
	public int getCheckType()
	{
		return selected;
	}

	
	/**
	 * This is the same flag as setSelected: 1 means checked, and anything else means unchecked.
	 */
	public void setCheckType(int checkType)
	{
		this.selected = checkType;
	}
}
