/*
 * Holds one book's catalogue record as a mutable bean that Gson fills from JSON and that toString
 * prints in full. Most fields map to JSON keys spelled like the field names, while the
 * @SerializedName annotations bind other keys (for example "publyr", "image1", "offr") to the Java
 * fields. id and customerNo are primitive ints exposed through Integer getters and overloaded
 * int/Integer setters, while offerId is a boxed Integer that can stay null. Because the class is
 * Serializable, Java serialization can also carry it, and that mechanism identifies data by field
 * names rather than by JSON keys.
 */
package com.calnovel.epub;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EpubBook implements Serializable {
	private String review1, review2, subTitle;

	public String getReview1() {
		return review1;
	}

	public void setReview1(String review1) {
		this.review1 = review1;
	}

	public String getReview2() {
		return review2;
	}

	public void setReview2(String review2) {
		this.review2 = review2;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * Gson reads the JSON key "series" into bookseries, so renaming the Java field keeps the JSON
	 * mapping but changes the Java-serialized form.
	 */
	@SerializedName("series")
	private String bookseries;
	/**
	 * age, epubUrl and key start as "" rather than null, so a Gson parse through the implicit
	 * no-arg constructor leaves them empty when the JSON omits them. Java deserialization does not
	 * run these initializers, so a field missing from an older stream comes back null.
	 */
	private String age = "";
	@SerializedName("publyr")
	private String publicationYear;
	/**
	 * Kept as text, and nothing in this class parses it as a number.
	 */
	private String price;
	private String author;
	/**
	 * Fixed at 1, so streams written before a field was added still read back. Removing a field or
	 * changing its type is where compatibility can break.
	 */
	private static final long serialVersionUID = 1L;
	private String epubUrl = "";
	private String title;
	/**
	 * Primitive, so it is 0, never null, when the JSON has no "id" key.
	 */
	private int id;
	/**
	 * coverUrl is read from the "image1" key, while image2 and image3 below keep their own JSON
	 * names.
	 */
	@SerializedName("image1")
	private String coverUrl;
	private int customerNo;
	private String key = "";

	public String getBookseries() {
		return bookseries;
	}

	public void setBookseries(String bookseries) {
		this.bookseries = bookseries;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPublicationYear() {
		return publicationYear;
	}

	public void setPublicationYear(String publicationYear) {
		this.publicationYear = publicationYear;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Autoboxes the int field, so the result is never null even though the return type is Integer.
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Unboxes on assignment, so passing a null Integer throws NullPointerException instead of
	 * clearing the id. A literal argument such as setId(7) selects the int overload further down,
	 * a boxed argument selects this one, and both store the same field.
	 */
	public void setId(Integer integer) {
		this.id = integer;
	}

	public String getEpubUrl() {
		return epubUrl;
	}

	public void setEpubUrl(String epubUrl) {
		this.epubUrl = epubUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * Same boxing as getId: an unset customerNo reads back as 0, not null.
	 */
	public Integer getCustomerNo() {
		return customerNo;
	}

	/**
	 * Same unboxing rule as setId(Integer): a null argument throws NullPointerException.
	 */
	public void setCustomerNo(Integer integer) {
		this.customerNo = integer;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Unlike id, offerId is a boxed field, so this returns null when "offr" was absent from the
	 * JSON.
	 */
	public Integer getOfferId() {
		return offerId;
	}

	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getIllustrator() {
		return illustrator;
	}

	public void setIllustrator(String illustrator) {
		this.illustrator = illustrator;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getTransl() {
		return transl;
	}

	public void setTransl(String transl) {
		this.transl = transl;
	}

	public String getMoffr() {
		return moffr;
	}

	public void setMoffr(String moffr) {
		this.moffr = moffr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getNetp() {
		return netp;
	}

	public void setNetp(String netp) {
		this.netp = netp;
	}

	public String getProjmember() {
		return projmember;
	}

	public void setProjmember(String projmember) {
		this.projmember = projmember;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getEbookid() {
		return ebookid;
	}

	public void setEbookid(String ebookid) {
		this.ebookid = ebookid;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getCats() {
		return cats;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public String getPackno() {
		return packno;
	}

	public void setPackno(String packno) {
		this.packno = packno;
	}

	public String getLprice() {
		return lprice;
	}

	public void setLprice(String lprice) {
		this.lprice = lprice;
	}

	public String getVattr() {
		return vattr;
	}

	public void setVattr(String vattr) {
		this.vattr = vattr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getOrgproj() {
		return orgproj;
	}

	public void setOrgproj(String orgproj) {
		this.orgproj = orgproj;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getVariants() {
		return variants;
	}

	public void setVariants(String variants) {
		this.variants = variants;
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getWashing() {
		return washing;
	}

	public void setWashing(String washing) {
		this.washing = washing;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getStatext() {
		return statext;
	}

	public void setStatext(String statext) {
		this.statext = statext;
	}

	public String getOfftype() {
		return offtype;
	}

	public void setOfftype(String offtype) {
		this.offtype = offtype;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getSeriesLine() {
		return seriesLine;
	}

	public void setSeriesLine(String seriesLine) {
		this.seriesLine = seriesLine;
	}

	/**
	 * Exact-match overload for int arguments; it stores the same field as setId(Integer) but
	 * cannot receive null.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * int overload of setCustomerNo; it writes the same field with no unboxing step.
	 */
	public void setCustomerNo(int customerNo) {
		this.customerNo = customerNo;
	}

	@Override
	public String toString() {
		// Builds one line naming every field in a fixed order. Null fields appear as the text
		// "null", and id and customerNo print 0 when unset. A field added to the class appears
		// here only if it is appended to this concatenation by hand.
		return "EpubBook [id=" + id + ", title=" + title + ", subTitle="
				+ subTitle + ", epubUrl=" + epubUrl + ", coverUrl=" + coverUrl
				+ ", customerNo=" + customerNo + ", key=" + key
				+ ", offerId=" + offerId + ", bookseries=" + bookseries
				+ ", age=" + age + ", publicationYear=" + publicationYear
				+ ", price=" + price + ", author=" + author + ", review1="
				+ review1 + ", review2=" + review2 + ", free=" + free
				+ ", project=" + project + ", weight=" + weight + ", item="
				+ item + ", illustrator=" + illustrator + ", topics=" + topics
				+ ", transl=" + transl + ", moffr=" + moffr + ", type=" + type
				+ ", distributor=" + distributor + ", isbn=" + isbn + ", netp="
				+ netp + ", projmember=" + projmember + ", producer="
				+ producer + ", ebookid=" + ebookid + ", clazz=" + clazz
				+ ", publish=" + publish + ", priority=" + priority + ", cats="
				+ cats + ", packno=" + packno + ", lprice=" + lprice
				+ ", vattr=" + vattr + ", status=" + status + ", format="
				+ format + ", orgproj=" + orgproj + ", material=" + material
				+ ", expire=" + expire + ", image3=" + image3 + ", image2="
				+ image2 + ", variants=" + variants + ", pages=" + pages
				+ ", washing=" + washing + ", url=" + url + ", statext="
				+ statext + ", offtype=" + offtype + ", pack=" + pack
				+ ", dimension=" + dimension + ", seriesLine=" + seriesLine
				+ "]";
	}

	/**
	 * Gson fills offerId from the key "offr", and as a boxed Integer it keeps a missing offer
	 * (null) apart from an offer of 0.
	 */
	@SerializedName("offr")
	private Integer offerId;
	/**
	 * From here on, fields map by field name except project ("proj"), type, distributor
	 * ("distrib") and clazz. All are Strings, so numeric-looking values such as weight, pages or
	 * lprice are kept as text and are not parsed here.
	 */
	private String free;
	@SerializedName("proj")
	private String project;
	private String weight;
	private String item;
	private String illustrator;
	private String topics;
	private String transl;
	private String moffr;
	/**
	 * type and clazz take the JSON keys "__type" and "__class__", which differ from the field
	 * names, so these annotations must stay in place for those values to load.
	 */
	@SerializedName("__type")
	private String type;
	@SerializedName("distrib")
	private String distributor;
	private String isbn;
	private String netp;
	private String projmember;
	private String producer;
	private String ebookid;
	@SerializedName("__class__")
	private String clazz;
	private String publish;
	private String priority;
	private String cats;
	private String packno;
	private String lprice;
	private String vattr;
	private String status;
	private String format;
	private String orgproj;
	private String material;
	private String expire;
	private String image3;
	private String image2;
	private String variants;
	private String pages;
	private String washing;
	private String url;
	private String statext;
	private String offtype;
	private String pack;
	private String dimension;
	private String seriesLine;
}
