<?xml version="1.0"?>
<!-- Turns OpenNLP 1.5's XML tag dictionary into the text form POSDictionary(String, boolean)
     reads: one line "word TAG TAG...". -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/">
    <xsl:for-each select="//entry">
      <xsl:value-of select="token"/><xsl:text> </xsl:text><xsl:value-of select="@tags"/><xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
