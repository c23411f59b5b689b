/*
 * Holds a currency's code, symbol, id and rate, and fills them from a JSON object through parse.
 * parse reads eight keys in order and stops at the first one that throws. It prints the stack
 * trace and keeps whatever fields were already set. For example, if rate_symbol is missing, code
 * has already come from rate_name, while symbol stays "$", id stays 0 and rate stays 0.0.
 */
package app.common.model;

import org.json.JSONObject;

public class Currency{
  public double rate;
  public String code, symbol;
  public int id;
  /**
   * setComId, setCountry, setRateCate and setRateInfo discard their values, yet parse still reads
   * each key, so a missing com_id or country ends parsing early.
   */
  public void setComId(int id) {}

  public void setCountry(String country) {}

  public void setRateCate(int rate_cate) {}

  public void setRateInfo(String rate_info) {}

  public void parse(JSONObject obj){
    try {
          setCountry(obj.getString("country"));
          setRateInfo(obj.getString("rate_info"));
          setCode(obj.getString("rate_name"));
          setSymbol(obj.getString("rate_symbol"));
          setId(obj.getInt("rate_id"));
          setRateCate(obj.getInt("rate_cate"));
          setComId(obj.getInt("com_id"));
          setRate(obj.getDouble("rate_data"));
        } catch (Exception e) {
            e.printStackTrace();
      }
  }

  public double getRate() {
    return rate;
  }
  public Currency(){
    id=0;
    rate=0d;
    code="USD";
    symbol="$";
  }

  public void setRate(double rate) {this.rate=rate;}
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id=id;
  }
  public String getCode() {return code;}
  public String getSymbol(){return symbol;}
  public void setCode(String code) {this.code=code;}
  public void setSymbol(String symbol) {this.symbol=symbol;}

}
