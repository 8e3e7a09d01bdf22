/*
 * Room entity for one row of the Airports table. It holds an airport's IATA and ICAO codes, its
 * country's ISO alpha-3 code and its English and German names, and getTranslation picks which name
 * to show.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Airports")
public class Airport {
  /**
   * Left at 0 so that Room treats the row as new on insert and generates the key.
   */
  @PrimaryKey(autoGenerate = true)
  public int id = 0;

  @ColumnInfo(name = "iataCode")
  public String iataCode;
  @ColumnInfo(name = "icaoCode")
  public String icaoCode;

  @ColumnInfo(name = "countryIsoAlpha3Code")
  public String countryIsoAlpha3Code;

  @ColumnInfo(name = "translationEn")
  public String translationEn;
  @ColumnInfo(name = "translationDe")
  public String translationDe;

  public Airport(String iataCode, String icaoCode, String countryIsoAlpha3Code,
                 String translationEn, String translationDe) {
    this.iataCode = iataCode;
    this.icaoCode = icaoCode;
    this.countryIsoAlpha3Code = countryIsoAlpha3Code;
    this.translationEn = translationEn;
    this.translationDe = translationDe;
  }

  /**
   * Falls back to English when the German name is missing. For example, english=false with
   * translationDe null returns translationEn.
   */
  public String getTranslation(boolean english) {
    if (english || translationDe == null) {
      return translationEn;
    } else {
      return translationDe;
    }
  }

  @Override
  public String toString() {
    return "AirportEntity{" +
            "id=" + id +
            ", iataCode='" + iataCode + '\'' +
            ", icaoCode='" + icaoCode + '\'' +
            ", countryIsoAlpha3Code='" + countryIsoAlpha3Code + '\'' +
            ", englishTranslation='" + translationEn + '\'' +
            ", germanTranslation='" + translationDe + '\'' +
            '}';
  }
}
