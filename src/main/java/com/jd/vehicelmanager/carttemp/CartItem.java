package com.jd.vehicelmanager.carttemp;

/**
 * A cart line bean. The adapters key the checked state by skuId and display quantity, price, image
 * path and stock status.
 */
public class CartItem 
{
	private long skuId;// 商品编码
	
	private int status; // 商品状态

	private String productName;// 商品名称
	
	private String imagePath;// 商品主图路径
	
	private String shopName;// 店铺名称

	/**
	 * Price is printed as a float, so 12.5f shows as "12.5" and 12f shows as "12.0".
	 */
	private float price;// 商品价格
	
	private int quantity;// 商品数量
	
	/**
	 * Selection is stored as an int, and ShoppingCartAdapter treats only 1 as checked.
	 */
	private int selected;// 是否选中
	
	private String specification;// 规格
	
	private String brand;// 品牌名称
	
	private String color;// 颜色 
	
	private String size;// 尺码
	
	private String note;// 记事本
	
	private long cartTime;
	
	private String stockStatus; // 库存状态
	
	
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
	
	
	
}
