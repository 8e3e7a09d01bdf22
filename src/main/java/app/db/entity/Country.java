/*
 * Room entity for one row of the Countries table: an ISO alpha-3 code with English and German
 * names, where getTranslation chooses the name to show.
 */
package app.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "Countries")
public class Country {
  /**
   * Stays 0 until Room assigns a generated key on insert.
   */
  @PrimaryKey(autoGenerate = true)
  public int id = 0;

  @ColumnInfo(name = "isoAlpha3Code")
  public String isoAlpha3Code;
  @ColumnInfo(name = "translationEn")
  public String translationEn;
  @ColumnInfo(name = "translationDe")
  public String translationDe;

  public Country(String isoAlpha3Code, String translationEn, String translationDe) {
    this.isoAlpha3Code = isoAlpha3Code;
    this.translationEn = translationEn;
    this.translationDe = translationDe;
  }

  /**
   * Returns German only when english is false and a German name exists; otherwise it returns the
   * English name, which may itself be null.
   */
  public String getTranslation(boolean english) {
    if (english || translationDe == null) {
      return translationEn;
    } else {
      return translationDe;
    }
  }

  @NotNull
  @Override
  public String toString() {
    return "CountryEntity{" +
            "id=" + id +
            ", isoAlpha3Code='" + isoAlpha3Code + '\'' +
            ", englishTranslation='" + translationEn + '\'' +
            ", germanTranslation='" + translationDe + '\'' +
            '}';
  }
}
