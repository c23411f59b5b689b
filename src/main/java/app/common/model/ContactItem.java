/*
 * Holds one contact row for a multi-type list adapter, which calls getItemType to choose a layout:
 * a name, email, address, phone, mobile and fax numbers, location parts, a website and a rank.
 * Each setter stores its argument as given, null included, and no field depends on another. name
 * has no setter, so it changes only through the public field.
 */
package app.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Model row whose getItemType() reports viewType; all contact strings start as "" and rank at 0.
 */
public class ContactItem implements MultiItemEntity {
  public int viewType;
  public String name;

  public void setAddress(String address) {
    this.address = address;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }
  /**
   * setTag, setPriority, setDepth, setTimestamp, setSequence and setSummary accept a value and
   * discard it, and no getter returns what they receive.
   */
  public void setTag(String tag) {}
  public void setPriority(int priority) {}
  public void setDepth(int depth) {}
  public void setTimestamp(long timestamp) {}
  public void setSequence(int sequence) {}
  public void setSummary(String summary) {}

  @Override public int getItemType() {
    return viewType;
  }
  public String email, address, phone, city,zip,country,region;

  public String getEmail() {
    return email;
  }

  public String getWebsite() {
    return website;
  }

  public String getCountry() {
    return country;
  }

  public String getZip() {
    return zip;
  }

  public String getRegion() {
    return region;
  }

  public String getFax() {
    return fax;
  }

  public String getMobile() {
    return mobile;
  }

  public String getCity() {
    return city;
  }

  public String getAddress() {
    return address;
  }

  public String getPhone() {
    return phone;
  }

  public String getName() {
    return name;
  }

  public int getRank() {
    return rank;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setWebsite(String website) {
    this.website = website;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setZip(String zip) {
    this.zip = zip;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setFax(String fax) {
    this.fax = fax;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setViewType(int viewType) {
    this.viewType=viewType;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public int rank;
  public String website,fax,mobile;


  /**
   * Each chained assignment runs right to left and gives every field it names the same "". rank 0
   * and viewType 1 are the values the getters return before any setter runs.
   */
  public ContactItem() {
    viewType=1;
    email=address=phone= city= "";
    name=region= zip=country="";
    fax=mobile=website="";
    rank=0;
  }
}
